/*
 * A bottom-anchored dialog that lets the user pick a numeric value for a DataPointEntity with a
 * SeekBar. show(entity) loads min, max and step from the entity. The bar counts steps, so progress
 * p stands for the value p * step + min. setTextUI moves a label over the thumb and formats the
 * value by the entity's dataType. On confirm, the value is written into the entity's dataValue,
 * the listener is called, and the dialog is dismissed; any dismissal drops the held entity.
 */
package com.velrivik.base.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import com.velrivik.base.R
import com.velrivik.base.entity.DataPointEntity

class ActionProgressDialog(
    context: Context,
    var listener: OnItemProgressListener? = null
) : Dialog(context), View.OnClickListener {
    /**
     * These values are copied from the entity in show; until then, step is 0.
     */
    private var min = 0f
    private var max = 0f
    private var step = 0
    /**
     * This holds the bar position in steps, not the value itself.
     */
    private var mProgress = 0f
    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_action_progress, null)
    private var mDataPointEntity: DataPointEntity? = null

    init {
        setContentView(dialogView)
        this.setCancelable(true)   //用户点击Back键时是否可取消Dialog
        this.setCanceledOnTouchOutside(true)//是否点击空白区域时可取消Dialog
        initUI()
        setOnDismissListener{
            mDataPointEntity = null
        }
        val dialogWindow = this.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Bottom) //设置动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //设置弹出立向

            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogWindow.setDimAmount(0.5f)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)

            // The dialog spans the full width, and its height follows its content.
            dialogWindow.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // A step count becomes a value before display; e.g. min 10, step 5 and progress 3
                // show 25.
                mProgress = progress.toFloat()
                setTextUI(mProgress * step + min)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    fun show(entity: DataPointEntity) {
        super.show()
        mDataPointEntity = entity
        max = entity.maxValue
        min = entity.minValue
        // A null step falls back to 1, and a fractional step is cut to an Int.
        step = entity.step?.toInt() ?: 1
        findViewById<TextView>(R.id.tv_title).text = entity.pointAttribute ?: entity.pointName
        // The bar max is the number of whole steps; e.g. min 0, max 100 and step 5 give 20.
        findViewById<SeekBar>(R.id.seekBar).max = ((max - min) / step).toInt()
        // An empty or null dataValue starts the bar at min; otherwise dataValue must parse as a
        // float.
        val temp = if (TextUtils.isEmpty(entity.dataValue)) {
            min
        } else {
            entity.dataValue!!.toFloat()
        }
        // The stored value becomes a step count, and the bar takes its Int part; e.g. value 27
        // with min 0 and step 5 gives 5.4, so the bar is set to 5.
        mProgress = (temp - min) / step
        findViewById<SeekBar>(R.id.seekBar).progress = mProgress.toInt()

        setTextUI(temp)
    }

    private fun setTextUI(progress: Float) {
        // Posting waits until the bar and label are laid out, so their widths and the thumb size
        // are real.
        findViewById<SeekBar>(R.id.seekBar).post {
            val seekBar = findViewById<SeekBar>(R.id.seekBar)
            val seekText = findViewById<TextView>(R.id.seek_text)
            // This gives the thumb offset in pixels: usable track width over max steps, times the
            // steps from min. E.g. width 520, thumb 20 and max 20 give 25 px per step, and value
            // 25 with min 0 and step 5 lands at 125 px.
            val labels = (seekBar.width - seekBar.thumb.intrinsicWidth).toFloat() / seekBar.max * (progress - min) / step
            // The label is centered over the thumb center by adding half the thumb width and
            // subtracting half the label width.
            val left = seekBar.left + seekBar.thumb.intrinsicWidth / 2 + labels - seekText.width / 2.0f
            seekText.x = left

            findViewById<TextView>(R.id.seek_text).text =
                when (mDataPointEntity?.dataType) {
                    1 -> "${progress.toInt()}${mDataPointEntity?.unit ?: ""}"
                    2 -> "${progress.toInt().toShort()}${mDataPointEntity?.unit ?: ""}"
                    3, 4 -> "${progress.toInt()}${mDataPointEntity?.unit ?: ""}"
                    5 -> "${progress.toLong()}${mDataPointEntity?.unit ?: ""}"
                    6 -> "$progress${mDataPointEntity?.unit ?: ""}"
                    7 -> "${progress.toInt().toByte()}${mDataPointEntity?.unit ?: ""}"
                    else -> "$progress${mDataPointEntity?.unit ?: ""}"
                }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                mDataPointEntity?.apply {
                    // Inside apply, step resolves to the entity's own step, with null counting as
                    // 1. E.g. progress 3, step 5 and min 10 give "25.0" for type 6 and "25"
                    // otherwise.
                    dataValue = if (this.dataType == 6) {
                        "${mProgress * (step ?: "1").toFloat() + min}"
                    } else {
                        "${(mProgress * (step ?: "1").toInt() + min).toInt()}"
                    }
                    // The listener gets the same entity object with dataValue already replaced.
                    listener?.onCallback(this)
                }
                dismiss()
            }
        }
    }

    interface OnItemProgressListener {
        fun onCallback(entity: DataPointEntity)
    }
}
