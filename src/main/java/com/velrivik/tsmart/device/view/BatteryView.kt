/*
 * Shows a battery's charge level, its online state and a charging indicator. It inflates its own
 * layout into itself and keeps three values: soc, isOnline and isChanging. Each setter stores its
 * value and then calls updateView, which redraws everything from all three values. setEnabled
 * passes the enabled state on to the child views.
 */
package com.velrivik.tsmart.device.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.tsmart.device.R

class BatteryView : RelativeLayout {
    private var tvBattery: TextView? = null
    private var ivBatteryBg: ImageView? = null
    private var ivBatteryHead: ImageView? = null
    private var pbBattery: ProgressBar? = null
    private var ivCharging: ImageView? = null
    /**
     * The charge level is shown both as "<soc>%" text and as the progress value, and updateView's
     * thresholds of 20 and 80 use it to pick the tint.
     */
    private var soc = 0
    /**
     * Both flags start true, so the first render from init uses online colours and shows the
     * charging icon.
     */
    private var isOnline: Boolean = true
    private var isChanging: Boolean = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleInt: Int
    ) : super(context, attributeSet, defStyleInt) {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        // The layout is inflated with attachToRoot false, so it is attached only by addView below,
        // after init has bound its children.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.device_layout_battery, this, false)

        init(view)

        addView(view)
    }

    private fun init(view: View) {
        tvBattery = view.findViewById(R.id.tv_battery)
        ivBatteryBg = view.findViewById(R.id.battery_bg)
        ivBatteryHead = view.findViewById(R.id.battery_head)
        pbBattery = view.findViewById(R.id.pb_battery)
        ivCharging = view.findViewById(R.id.iv_charging)

        Log.i("BatteryLog", pbBattery?.progressDrawable.toString())

        // This first render uses the defaults (soc 0, online), so the bar starts with the low
        // colour.
        updateView()
    }

    fun setSoc(soc: Int) {
        this.soc = soc
        updateView()
    }

    fun setIsOnline(isOnline: Boolean) {
        this.isOnline = isOnline
        updateView()
    }

    fun setIsChanging(isChanging: Boolean) {
        this.isChanging = isChanging
        updateView()
    }

    /**
     * Offline takes priority over soc. When online, soc <= 20 is low, soc >= 80 is enough and
     * anything else is mid. For example, 20 gives low, 21 gives mid and 80 gives enough.
     */
    private fun updateView() {
        pbBattery?.apply {
            var drawable = progressDrawable
            if (!isOnline) {
                drawable?.setColorFilter(Color.parseColor("#1a333333"), PorterDuff.Mode.SRC_ATOP)
            } else {
                if (soc <= 20) {
                    drawable?.setColorFilter(ContextCompat.getColor(context, R.color.battery_low), PorterDuff.Mode.SRC_ATOP)
                } else {
                    if (soc >= 80) {
                        drawable?.setColorFilter(ContextCompat.getColor(context, R.color.battery_enough), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        drawable?.setColorFilter(ContextCompat.getColor(context, R.color.battery_mid), PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
            // The tinted drawable is set back onto the bar after its colour filter has changed.
            progressDrawable = drawable
        }
        if (isChanging) {
            ivCharging?.visibility = View.VISIBLE
        } else {
            ivCharging?.visibility = View.GONE
        }
        tvBattery!!.text = "${soc}%"
        // The raw soc is passed to the progress bar without any clamping in this code.
        pbBattery!!.progress = soc
    }

    /**
     * Forwarding the enabled state lets each child's state-dependent appearance follow the parent.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tvBattery?.isEnabled = enabled
        ivBatteryBg?.isEnabled = enabled
        ivBatteryHead?.isEnabled = enabled
        ivCharging?.isEnabled = enabled
        tvBattery?.isEnabled = enabled
        pbBattery?.isEnabled = enabled
    }

}
