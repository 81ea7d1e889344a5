/*
 * Shows the temperature settings of one device and lets the user edit each one through a numeric
 * input dialog. initData reads sn, searchType, snType and the permission list from the intent that
 * getIntent builds, then passes them to vm.getInfo. When vm.reservedSettingIds emits a list, a
 * TempSettingAdapter is built over it and vm.dataMap. Each row click opens a dialog that checks
 * the range and sends a confirmed value to vm.setting. vm.settingFinish then shows a success toast
 * and redraws the rows.
 */
package com.velrivik.tsmart.device.ui.more.tempSetting

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogInputData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.UserPermission

/**
 *
 * 温度设置
 */
class TempSettingActivity : BaseActivity<TempSettingVM>() {

    private lateinit var sn: String
    private var searchType = -1
    private var snType = -1
    private var tempSettingAdapter: TempSettingAdapter? = null
    private lateinit var permissionList : ArrayList<UserPermission>

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_reserved_setting
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.temp_setting)

    }

    override fun initData() {
        super.initData()
        // Both sn and permissions are read with !!, so starting this screen without those extras
        // throws; getIntent always supplies them.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        permissionList = intent.getParcelableArrayListExtra("permissions")!!
        vm.getInfo(sn, searchType, snType, permissionList)
    }

    override fun observeLiveData() {
        vm.reservedSettingIds.observe(this, Observer {
            if (it != null) {
                // Each non-null emission builds a new adapter over a copy of the key list, but
                // passes vm.dataMap itself, so rows read their values from the view model's map.
                tempSettingAdapter = TempSettingAdapter(this, it.toMutableList(), vm.dataMap)
                findViewById<RecyclerView>(R.id.rcv_reserved_setting).adapter = tempSettingAdapter
                tempSettingAdapter?.setSettingTempListener(object : TempSettingAdapter.SettingTempListener{
                    override fun onSetting(name: String, value: Int, strId: String) {
                        // Heating thresholds accept -20..40, everything else 0..100
                        var min = 0
                        var max = 100
                        when{
                            // Keys are matched with contains, so a key only needs to include one
                            // of these names; checker-board heating keys match neither branch and
                            // keep 0..100.
                            strId.contains("app_cabinetWarehouseOpenHeatTemp") || strId.contains("app_cabinetWarehouseStopHeatTemp")
                                    || strId.contains("app_cabinetBatteryOpenHeatTemp") || strId.contains("app_cabinetBatteryStopHeatTemp") ->{
                                min = -20
                                max = 40
                            }
                            // This branch sets the same bounds as the defaults.
                            strId.contains("app_cabinetWarehouseOpenFanTemp") || strId.contains("app_cabinetWarehouseCloseFanTemp")
                                    || strId.contains("app_cabinetCheckerBoardOpenACFanTemp") || strId.contains("app_cabinetCheckerBoardCloseACFanTemp")
                                    || strId.contains("app_cabinetCheckerBoardOpenDCFanTemp") || strId.contains("app_cabinetCheckerBoardCloseDCFanTemp") ->{
                                min = 0
                                max = 100
                            }
                        }
                        val dialogInputData = DialogInputData().apply {
                            title = name
                            // The hint and the error toast format the same resource with min and
                            // max, so both show exactly the bounds that are checked.
                            inputHint = getString(R.string.temp_input_range).format(min, max)
                            inputType = InputLayoutView.InputTypeEnum.TYPE_NUMBER_FLAG_SIGNED
                            leftBtnText = getString(R.string.common_string_cancel)
                            rightBtnText = getString(R.string.common_text_confirm)
                            inputClick = object : DialogInputData.OnInputClickListener{
                                override fun onRight(text: String) {
                                    // Non-numeric text gives null and is rejected, and both bounds
                                    // are inclusive. Example for a heating key: 40 dismisses the
                                    // dialog and sends vm.setting(sn, strId, 40), while -25 or
                                    // "abc" only shows the toast and leaves the dialog open.
                                    val tem = text.toIntOrNull()
                                    if (tem != null && tem in min..max){
                                        DialogUtil.dismissDialog()
                                        vm.setting(sn, strId, tem)
                                    }else{
                                        playToast(getString(R.string.temp_input_range).format(min, max))
                                    }
                                }

                                override fun onLeft(text: String) {
                                    DialogUtil.dismissDialog()
                                }
                            }
                            // The field starts with the row's current value, which was captured
                            // when the row was bound.
                            input = value.toString()
                        }
                        DialogUtil.showCommonInputDialog(this@TempSettingActivity, dialogInputData)
                    }
                })
                findViewById<RecyclerView>(R.id.rcv_reserved_setting).layoutManager = LinearLayoutManager(this)
            }
        })

        vm.settingFinish.observe(this, Observer {
            playToast(R.string.send_success)
            // Redraws every row, so each one re-reads valueMap[key] and rebinds its click handler
            // with the new value; the numbers change only if vm.dataMap was updated.
            tempSettingAdapter?.notifyDataSetChanged()
        })

    }

    override fun removeObserverLiveData() {
    }

    companion object{
        /**
         * The extra keys here must match those read in initData.
         */
        fun getIntent(context: Context, sn : String, searchType : Int, snType : Int, permissionList : ArrayList<UserPermission>) : Intent{
            val intent = Intent(context, TempSettingActivity::class.java)
            intent.apply {
                putExtra("sn", sn)
                putExtra("searchType", searchType)
                putExtra("snType", snType)
                putExtra("permissions", permissionList)
            }
            return intent
        }
    }
}
