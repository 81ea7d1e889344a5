/*
 * Shows the writable string attributes of one cabinet as a list and lets the user edit each one
 * through an input dialog. initData reads the serial number, search type, sn type and permission
 * list from the extras that getIntent writes, then asks the view model to load the values. The
 * list is built only when reservedSettingIds emits. Tapping a row opens a dialog prefilled from
 * the view model's dataMap, and a confirmed value is sent through vm.setting. When settingFinish
 * fires, the adapter redraws from that same map.
 */
package com.velrivik.tsmart.device.ui.more.reservedString

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogInputData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.UserPermission

class ReservedStringActivity : BaseActivity<ReservedStringVM>() {
    /**
     * Stays null until the first id list arrives, so a settingFinish emission before then redraws
     * nothing.
     */
    private var adapter: ReservedStringAdapter? = null
    lateinit var sn: String
    /**
     * Stays -1 when the caller passes no such extra.
     */
    private var searchType = -1
    private var snType = -1
    private lateinit var permissionList: ArrayList<UserPermission>
    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_reserved_setting
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.set_reserved_string)
    }

    override fun initData() {
        super.initData()
        // The !! throws if the extra is absent; getIntent always sets it.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        permissionList = intent.getParcelableArrayListExtra("permissions")!!
        vm.getInfo(sn, searchType, snType, permissionList)

    }

    override fun observeLiveData() {
        vm.reservedSettingIds.observe(this) {
            if (it != null) {
                // The adapter gets the view model's own map instance, so values stored later by
                // vm.setting show up after a redraw.
                adapter = ReservedStringAdapter(this, it, vm.dataMap)
                findViewById<RecyclerView>(R.id.rcv_reserved_setting).adapter = adapter
                adapter?.setOnRvItemClickListener { _, position ->
                    val strId = adapter?.getItem(position)
                    // An id with no stored value opens the dialog with an empty field.
                    var value = strId?.let { vm.dataMap.get(it) } ?: ""
                    // The last character of the attribute id is the slot number
                    val type = strId?.takeLast(1)
                    // For "app_cabinetStringSwitch3" the title is the resource text followed by
                    // "3".
                    val title = getString(R.string.reserved_writeable_string) + type
                    val data = DialogInputData()
                    data.title = title
                    data.inputHint = ""
                    data.inputMaxLength = 32
                    data.inputType = InputLayoutView.InputTypeEnum.TEXT
                    data.leftBtnText = getString(R.string.cancel)
                    data.rightBtnText = getString(R.string.common_text_confirm)
                    data.rightTextColorRes = R.color.colorAccent
                    data.input = value
                    data.inputClick = object : DialogInputData.OnInputClickListener {
                        override fun onLeft(inputStr: String) {
                            DialogUtil.dismissDialog()
                        }

                        override fun onRight(inputStr: String) {
                            DialogUtil.dismissDialog()
                            // The dialog is closed before the request starts. The typed text is
                            // sent as is, even when it is empty.
                            strId?.let { vm.setting(sn, strId, inputStr) }
                        }
                    }

                    DialogUtil.showCommonInputDialog(
                        this@ReservedStringActivity,
                        data
                    )
                }
            }
            // The layout manager is set on every emission, including a null list.
            findViewById<RecyclerView>(R.id.rcv_reserved_setting).layoutManager =
                LinearLayoutManager(this)
        }
        vm.settingFinish.observe(this) {
            // The emitted Boolean is ignored, so any emission redraws every row.
            adapter?.updateValue()
        }
    }

    override fun removeObserverLiveData() {

    }

    companion object {
        fun getIntent(
            context: Context,
            sn: String,
            searchType: Int,
            snType: Int,
            permissionList: ArrayList<UserPermission>
        ): Intent {
            // These extra keys must match the keys read in initData.
            val intent = Intent(context, ReservedStringActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            intent.putExtra("permissions", permissionList)
            return intent
        }
    }
}
