/*
 * Runs a cabinet's extra settings screen. It reads a CabinetInfo snapshot, the serial, the user's
 * permissions and an optional help document from its launch Intent, fills each setting row from
 * that snapshot and hides the rows the user has no permission for. Tapping a row either opens a
 * wheel, progress or input dialog, whose confirm callback sends the new value through the view
 * model, or starts another screen. Success LiveData written by the view model copies the accepted
 * value back into cabinetInfo and into the row text, so the next dialog opens at that value. Edits
 * that set somethingChange make the back press return RESULT_OK, and onActivityResult refreshes
 * the server address row (request code 1) and the upgrade row (request code 2).
 */
package com.velrivik.tsmart.device.ui.more

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DataPointEntity
import com.velrivik.base.entity.DataPointEnums
import com.velrivik.base.entity.DialogCommonBottomData
import com.velrivik.base.entity.DialogInputData
import com.velrivik.base.entity.DialogThreeOptionData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.ActionProgressDialog
import com.velrivik.base.views.ActionWheelDialog
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.more.exceptionIndex.ExceptionIndexListActivity
import com.velrivik.tsmart.device.ui.more.help.UsingHelpActivity
import com.velrivik.tsmart.device.ui.more.information.ProductInformationActivity
import com.velrivik.tsmart.device.ui.more.ip.ipList.IpListActivity
import com.velrivik.tsmart.device.ui.more.moreSwitch.MoreSwitchActivity
import com.velrivik.tsmart.device.ui.more.record.abnormal.AbnormalRecordActivity
import com.velrivik.tsmart.device.ui.more.record.cabinet.CabinetRecordTypeActivity
import com.velrivik.tsmart.device.ui.more.record.operation.OperationRecordActivity
import com.velrivik.tsmart.device.ui.more.reservedSetting.ReservedSettingActivity
import com.velrivik.tsmart.device.ui.more.reservedString.ReservedStringActivity
import com.velrivik.tsmart.device.ui.more.tempSetting.TempSettingActivity
import com.velrivik.tsmart.device.ui.more.update.DeviceUpdateActivity
import com.velrivik.tsmart.device.utils.DataAnalysisUtils
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission
import com.velrivik.tsmart.sdk.entitys.ProductDocument
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums

class DeviceMoreSettingActivity : BaseActivity<DeviceMoreSettingVM>() {
    /**
     * Working copy of the cabinet state. initUi reads it, every dialog seeds its starting value
     * from it, and the success observers, onActivityResult and the password confirms overwrite its
     * fields, so later taps start from the latest known value instead of the launch value.
     */
    private lateinit var cabinetInfo: CabinetInfo

    /**
     * Serial passed to every setting write and to the reboot call, and forwarded to most child
     * screens.
     */
    private lateinit var sn: String
    /**
     * Only forwarded to CabinetRecordTypeActivity; nothing else on this screen reads it.
     */
    private lateinit var deviceId: String
    /**
     * Set by the threshold, volume, max power, current-limit and cabinet-code success observers
     * and by an OK result from the address list. onBackPressed turns it into RESULT_OK. Charge
     * current, reboot time and password writes do not set it.
     */
    private var somethingChange = false
    /**
     * Both default to -1 when the Intent lacks them; this screen only passes them through to child
     * screens.
     */
    private var searchType = -1
    private var snType = -1

    /**
     * Last value delivered by upgradeMissionLiveData; null means there is no mission, which the
     * upgrade row shows as up to date.
     */
    private var mission: DeviceUpgradeMission? = null

    /**
     * The wheel and progress dialogs and their DataPointEntity are built on the first tap and
     * reused. The option list is built once, while dataValue is refreshed from cabinetInfo on
     * every tap.
     */
    private var mSetChargeCurrentData: DataPointEntity? = null
    private var mSetChargeCurrentDialog: ActionWheelDialog? = null

    private var mSetScheduledRebootData: DataPointEntity? = null
    private var mSetScheduledRebootDialog: ActionWheelDialog? = null

    private var mSetFullPowerThresholdData: DataPointEntity? = null
    private var mSetFullPowerThresholdDialog: ActionWheelDialog? = null

    /**
     * Volume uses a progress dialog driven by minValue, maxValue and step rather than by an option
     * list.
     */
    private var mSetVolumeData: DataPointEntity? = null
    private var mSetVolumeDialog: ActionProgressDialog? = null

    /**
     * Created on the first tap and kept, so their hints and confirm listeners are built once; only
     * the input text is reset on each tap. The current-limit hint therefore captures
     * warehouseNumber as it was on the first tap.
     */
    private var maxPowerInputDialogData: DialogInputData? = null
    private var wareHouseNumInputDialogData: DialogInputData? = null
    private var modifyCabinetCodeData: DialogInputData? = null

    /**
     * Shared confirmation shown after a valid cabinet code. Its title, texts and cancel button are
     * set once, but its first and second click handlers are replaced on every confirm.
     */
    private var threeOptionData: DialogThreeOptionData? = null
    /**
     * Built in initData; the reboot button only shows it, so initData must run before any click.
     */
    private lateinit var rebootData: DialogCommonBottomData
    /**
     * Checked through vm.checkCabinetPermission for every permission-gated row and forwarded
     * unchanged to the switch, reserved and temperature screens.
     */
    private lateinit var permissionList: ArrayList<UserPermission>
    /**
     * Optional; only its url is read, by the help row.
     */
    private var productDocument: ProductDocument? = null

    companion object {
        /**
         * The extra keys written here must match the ones initData reads. initData dereferences
         * sn, deviceId, permissions and cabinetInfo with !!, so an Intent built any other way
         * without them throws there. productDocument may be null.
         */
        fun getIntent(
            context: Context,
            sn: String,
            searchType: Int,
            snType: Int,
            cabinetInfo: CabinetInfo,
            deviceId: String,
            permissionList: ArrayList<UserPermission>,
            productDocument: ProductDocument?
        ): Intent {
            val intent = Intent(context, DeviceMoreSettingActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            intent.putExtra("cabinetInfo", cabinetInfo)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("permissions", permissionList)
            intent.putExtra("productDocument", productDocument)
            return intent
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_more_setting
    }

    /**
     * Reads the launch extras into the fields above and prepares the reboot confirmation before
     * initUi and the click handlers use them.
     */
    override fun initData() {
        super.initData()
        sn = intent.getStringExtra("sn")!!
        deviceId = intent.getStringExtra("deviceId")!!
        permissionList = intent.getParcelableArrayListExtra("permissions")!!
        cabinetInfo = intent.getParcelableExtra("cabinetInfo")!!
        // -1 is the value used when the extra is absent.
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        productDocument = intent.getParcelableExtra("productDocument")
        //仓柜重启提示弹窗
        rebootData = DialogCommonBottomData()
        rebootData.title = getString(R.string.reboot_device_tips)
        rebootData.contentText2 = getString(R.string.confirm_to_reboot_device)
        rebootData.contentColor2 = ContextCompat.getColor(this@DeviceMoreSettingActivity, R.color.color_text_red)
        // The confirm handler dismisses the bottom dialog first and then asks the view model to
        // reboot. Success is only reported by the rebootSuccess observer as a toast.
        rebootData.contentClick2 = View.OnClickListener {
            DialogUtil.dismissDialog()
            vm.reboot(sn)
        }
    }

    /**
     * Fills the row texts from cabinetInfo, then sets each row's visibility from permissions, then
     * registers the click listeners. A row whose source field is null is not given a right-hand
     * text here.
     */
    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.more)
        if (cabinetInfo.switchingThreshold != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_full_power_threshold)
            option.setRightText(cabinetInfo.switchingThreshold.toString() + "%")
        }
        if (cabinetInfo.volume != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_cabinet_volume)
            option.setRightText(cabinetInfo.volume.toString() + "%")
        }
        if (cabinetInfo.maximumPower != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_cabinet_max_power)
            // The stored value is divided by 100 before the W suffix. For example, a maximumPower
            // of "1500" gives 15.0, shown as "15.0W".
            option.setRightText((cabinetInfo.maximumPower!!.toDouble() / 100).toString() + "W")
        }
        // A non-empty serverSet other than 1 selects the domain form "domain:port", which is shown
        // only when the domain is non-empty. An empty serverSet or 1 selects the IP form
        // "ip:port". A non-empty serverSet must parse as an integer.
        if (!TextUtils.isEmpty(cabinetInfo.serverSet) && cabinetInfo.serverSet!!.toInt() != 1) {
            if (!TextUtils.isEmpty(cabinetInfo.serverDomainName) && cabinetInfo.serverDomainName != null) {
                val option = findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain)
                option.setRightText(cabinetInfo.serverDomainName.toString() + ":" + cabinetInfo.serverPort)
            }
        } else {
            if (cabinetInfo.serverIp != null) {
                val option = findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain)
                option.setRightText(cabinetInfo.serverIp.toString() + ":" + cabinetInfo.serverPort)
            }
        }
        if (cabinetInfo.cabinetCode != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_modify_cabinet_code)
            option.setRightText(cabinetInfo.cabinetCode.toString())
        }
        if (cabinetInfo.maxCurrent != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_charge_current)
            option.setRightText(cabinetInfo.maxCurrent.toString() + "A")
        }
        if (cabinetInfo.rebootTime != null) {
            val option = findViewById<ItemSettingOption>(R.id.layout_scheduled_reboot)
            // Zero-pads single-digit hours. For example, rebootTime "7" gives "07:00" and "13"
            // gives "13:00".
            option.setRightText(if (cabinetInfo.rebootTime!!.toInt() < 10) "0${cabinetInfo.rebootTime}:00" else "${cabinetInfo.rebootTime}:00")
        }

        // Shows numberOfCurrentLimiting when it is non-empty and otherwise falls back to the total
        // warehouseNumber. For example, "" with a warehouseNumber of "12" shows "12". The dialog
        // input uses the same fallback.
        findViewById<ItemSettingOption>(R.id.layout_current_limit_ware_house_number).
        setRightText(if(TextUtils.isEmpty(cabinetInfo.numberOfCurrentLimiting)) cabinetInfo.warehouseNumber else cabinetInfo.numberOfCurrentLimiting)

        // GONE removes a row from the layout, so it takes no space and can't be tapped. This
        // method does not change the visibility of the abnormal record, operation record, product
        // information, using help and exception index rows.
        findViewById<ItemSettingOption>(R.id.layout_full_power_threshold).visibility = checkVisible(UserPermissionEnums.CHARGE_THRESHOLD.value)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_volume).visibility = checkVisible(UserPermissionEnums.VOLUME.value)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_max_power).visibility = checkVisible(UserPermissionEnums.MAX_POWER.value)
        findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain).visibility = checkVisible(UserPermissionEnums.HOST_MANAGE.value)
        findViewById<ItemSettingOption>(R.id.layout_modify_cabinet_code).visibility = checkVisible(UserPermissionEnums.CABINET_CODE.value)
        findViewById<ItemSettingOption>(R.id.layout_product_update).visibility = checkVisible(UserPermissionEnums.EQUIPMENT_UPGRADES.value)
        findViewById<ItemSettingOption>(R.id.layout_current_limit_ware_house_number).visibility = checkVisible(UserPermissionEnums.WARE_HOUSE_NUMBER.value)
        findViewById<ItemSettingOption>(R.id.layout_charge_current).visibility = checkVisible(UserPermissionEnums.MAC_CURRENT.value)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_history_record).visibility = checkVisible(UserPermissionEnums.HISTORY_RECORD.value)
        findViewById<ItemSettingOption>(R.id.layout_scheduled_reboot).visibility = checkVisible(UserPermissionEnums.SCHEDULED_REBOOT.value)
        findViewById<TextView>(R.id.btn_reboot).visibility = checkVisible(UserPermissionEnums.REBOOT.value)
        findViewById<ItemSettingOption>(R.id.layout_modify_login_pwd).visibility = checkVisible(UserPermissionEnums.ADMIN_LOGIN_PASSWORD.value)
        findViewById<ItemSettingOption>(R.id.layout_modify_control_pwd).visibility = checkVisible(UserPermissionEnums.CONTROL_PASSWORD.value)

        findViewById<ItemSettingOption>(R.id.layout_reserved_set).visibility = checkVisible(UserPermissionEnums.NORMALLY_OPEN_SETTING.value)
        findViewById<ItemSettingOption>(R.id.layout_reserved_string).visibility = checkVisible(UserPermissionEnums.RESERVED_RW_STRING.value)
        findViewById<ItemSettingOption>(R.id.layout_temp_setting).visibility = checkVisible(UserPermissionEnums.TEMP_SETTING.value)

        // The switch row is shown if the user holds at least one of these 19 permissions. The ||
        // chain stops at the first match, and MoreSwitchActivity receives the whole list to sort
        // out which switches to offer.
        findViewById<ItemSettingOption>(R.id.layout_cabinet_switch).visibility =
            if (vm.checkCabinetPermission(permissionList, UserPermissionEnums.CHECK_PASSWORD.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.CUSTOM_REMOTE.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.DEBUG_ENABLE.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.BUZZER_ENABLE.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.TOWER_LIGHT.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.TOWER_EMAIL_VIEW.value) ||

                vm.checkCabinetPermission(permissionList, UserPermissionEnums.AD_SWITCH.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_4.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_5.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_6.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_7.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_8.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_9.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_10.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_11.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_12.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_13.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_14.value) ||
                vm.checkCabinetPermission(permissionList, UserPermissionEnums.RESERVE_SWITCH_15.value)) View.VISIBLE else View.GONE

        // Each row registers this activity as its click listener, and onViewClick picks the action
        // by view id.
        findViewById<ItemSettingOption>(R.id.layout_cabinet_switch).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_charge_current).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_full_power_threshold).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_volume).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_max_power).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_modify_cabinet_code).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_abnormal_record).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_operation_record).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_product_information).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_product_update).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_using_help).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_exception_index_list).setOnClickListener(this)

        findViewById<ItemSettingOption>(R.id.layout_current_limit_ware_house_number).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_cabinet_history_record).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_scheduled_reboot).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reboot).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_reserved_set).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_reserved_string).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_temp_setting).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_modify_control_pwd).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_modify_login_pwd).setOnClickListener(this)
    }

    /**
     * Maps one permission value to View.VISIBLE when vm.checkCabinetPermission finds it in
     * permissionList, and to View.GONE otherwise.
     */
    private fun checkVisible(permission: String) : Int{
        return if (vm.checkCabinetPermission(permissionList, permission)) View.VISIBLE else View.GONE
    }

    /**
     * Dispatches a row tap by view id. Value rows build their dialog on first use and refresh its
     * starting value from cabinetInfo; navigation rows start a child screen, two of them for a
     * result.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.layout_charge_current -> {
                if (mSetChargeCurrentDialog == null) {
                    mSetChargeCurrentDialog =
                        ActionWheelDialog(
                            this@DeviceMoreSettingActivity,
                            object : ActionWheelDialog.OnItemSelectedListener {
                                override fun onCallback(entity: DataPointEntity) {
                                    // The selected entry's dataValue is parsed with toInt; every
                                    // value built below is a digit string.
                                    vm.setChargeCurrent(sn, entity.dataValue.toInt())
                                }
                            })
                    mSetChargeCurrentData = DataPointEntity()
                    val list: ArrayList<DataPointEnums> = ArrayList()
                    // Thirty entries whose label and value are both the number, from "1" to "30".
                    for (i in 1..30) {
                        list.add(DataPointEnums(i.toString(), i.toString()))
                    }
                    mSetChargeCurrentData!!.dataPointEnums = list
                    mSetChargeCurrentData!!.unit = "A"
                    mSetChargeCurrentData!!.pointAttribute = getString(R.string.setting_charge_current)
                }
                // dataValue is only overwritten when maxCurrent is known; otherwise the dialog
                // keeps the value from the previous open.
                if (cabinetInfo.maxCurrent != null) {
                    mSetChargeCurrentData!!.dataValue = cabinetInfo.maxCurrent
                }
                mSetChargeCurrentDialog!!.show(mSetChargeCurrentData!!)
            }
            R.id.layout_scheduled_reboot -> {
                if (mSetScheduledRebootDialog == null) {
                    mSetScheduledRebootDialog =
                        ActionWheelDialog(
                            this@DeviceMoreSettingActivity,
                            object : ActionWheelDialog.OnItemSelectedListener {
                                override fun onCallback(entity: DataPointEntity) {
                                    vm.setRebootTime(sn, entity.dataValue.toInt())
                                }
                            })
                    mSetScheduledRebootData = DataPointEntity()
                    val list: ArrayList<DataPointEnums> = ArrayList()
                    // Twenty-five entries for hours 0 through 24 inclusive. The label is
                    // zero-padded while the value is not: hour 5 gives label "05:00" and value
                    // "5", and the callback sends the value.
                    for (i in 0..24) {
                        list.add(DataPointEnums(if (i < 10) "0${i}:00" else "${i}:00", i.toString()))
                    }
                    mSetScheduledRebootData!!.dataPointEnums = list
                    mSetScheduledRebootData!!.unit = ""
                    mSetScheduledRebootData!!.pointAttribute = getString(R.string.set_scheduled_reboot)
                }
                if (cabinetInfo.rebootTime != null) {
                    mSetScheduledRebootData!!.dataValue = cabinetInfo.rebootTime
                }
                mSetScheduledRebootDialog!!.show(mSetScheduledRebootData!!)
            }
            R.id.layout_full_power_threshold -> {
                if (mSetFullPowerThresholdDialog == null) {
                    mSetFullPowerThresholdDialog =
                        ActionWheelDialog(
                            this@DeviceMoreSettingActivity,
                            object : ActionWheelDialog.OnItemSelectedListener {
                                override fun onCallback(entity: DataPointEntity) {
                                    vm.setFullPowerThreshold(sn, entity.dataValue.toInt())
                                }
                            })
                    mSetFullPowerThresholdData = DataPointEntity()
                    val list: ArrayList<DataPointEnums> = ArrayList()
                    // One hundred entries, from "1" to "100".
                    for (i in 1..100) {
                        list.add(DataPointEnums(i.toString(), i.toString()))
                    }
                    mSetFullPowerThresholdData!!.dataPointEnums = list
                    mSetFullPowerThresholdData!!.unit = "%"
                    mSetFullPowerThresholdData!!.pointAttribute = getString(R.string.set_full_power_threshold)
                }
                // Set on every tap even when switchingThreshold is null, unlike the charge current
                // and reboot rows.
                mSetFullPowerThresholdData!!.dataValue = cabinetInfo.switchingThreshold
                mSetFullPowerThresholdDialog!!.show(mSetFullPowerThresholdData!!)
            }
            R.id.layout_cabinet_volume -> {
                if (mSetVolumeDialog == null) {
                    mSetVolumeDialog =
                        ActionProgressDialog(this@DeviceMoreSettingActivity, object : ActionProgressDialog.OnItemProgressListener {
                            override fun onCallback(entity: DataPointEntity) {
                                vm.setVolume(sn, entity.dataValue.toInt())
                            }
                        })
                    mSetVolumeData = DataPointEntity()
                    // Range 0 to 100 in steps of 1. The callback sends the chosen dataValue parsed
                    // with toInt.
                    mSetVolumeData!!.minValue = 0f
                    mSetVolumeData!!.maxValue = 100f
                    mSetVolumeData!!.step = "1"
                    mSetVolumeData!!.unit = "%"
                    mSetVolumeData!!.pointAttribute = getString(R.string.set_cabinet_volume)
                }
                mSetVolumeData!!.dataValue = cabinetInfo.volume
                mSetVolumeDialog!!.show(mSetVolumeData!!)
            }

            R.id.layout_cabinet_max_power ->{
                if (maxPowerInputDialogData == null) {
                    maxPowerInputDialogData = DialogInputData()
                    maxPowerInputDialogData!!.title = getString(R.string.set_cabinet_max_power)
                    maxPowerInputDialogData!!.inputHint = getString(R.string.cabinet_max_power_range_tips)
                    maxPowerInputDialogData!!.inputType = InputLayoutView.InputTypeEnum.NUMBER
                    maxPowerInputDialogData!!.leftBtnText = getString(R.string.common_string_cancel)
                    maxPowerInputDialogData!!.rightBtnText = getString(R.string.common_text_confirm)
                    maxPowerInputDialogData!!.inputClick = object : DialogInputData.OnInputClickListener{
                        override fun onLeft(text: String) {
                            DialogUtil.dismissDialog()
                        }

                        override fun onRight(text: String) {
                            // Empty or non-numeric text becomes -1, which the range check below
                            // rejects.
                            val value: Int = text.toIntOrNull() ?: -1
                            // The accepted range is 1000 to 10000 inclusive: 999 is rejected and
                            // 1000 is accepted. On rejection only a toast is shown and the input
                            // dialog stays open, because dismissDialog runs only in the else
                            // branch.
                            if (value<1000 || value>10000) {
                                playToast(R.string.cabinet_max_power_range_tips)
                            } else{
                                DialogUtil.dismissDialog()
                                vm.setMaxPower(sn, value)
                            }

                        }
                    }
                }
                // Seeded with the raw stored value, not the divided figure the row shows.
                maxPowerInputDialogData!!.input = cabinetInfo.maximumPower
                DialogUtil.showCommonInputDialog(this@DeviceMoreSettingActivity, maxPowerInputDialogData!!)
            }

            R.id.layout_current_limit_ware_house_number -> {
                if (wareHouseNumInputDialogData == null) {
                    wareHouseNumInputDialogData = DialogInputData()
                    wareHouseNumInputDialogData!!.title = getString(R.string.set_ware_house_number)
                    // The hint appends "0-" and the total warehouseNumber to the range text.
                    wareHouseNumInputDialogData!!.inputHint = getString(R.string.ware_house_number_range)+"0-"+cabinetInfo.warehouseNumber
                    wareHouseNumInputDialogData!!.inputType = InputLayoutView.InputTypeEnum.NUMBER
                    wareHouseNumInputDialogData!!.leftBtnText = getString(R.string.common_string_cancel)
                    wareHouseNumInputDialogData!!.rightBtnText = getString(R.string.common_text_confirm)
                    wareHouseNumInputDialogData!!.inputClick = object : DialogInputData.OnInputClickListener{
                        override fun onLeft(text: String) {
                            DialogUtil.dismissDialog()
                        }

                        override fun onRight(text: String) {
                            val value: Int = text.toIntOrNull() ?: -1
                            // The accepted range is 0 to warehouseNumber inclusive. With "12", an
                            // input of "12" is sent, while "13" or "abc" (which becomes -1) gets
                            // the range toast. warehouseNumber must be a non-null integer string
                            // here.
                            if (value<0 || value > cabinetInfo.warehouseNumber!!.toInt()) {
                                playToast(getString(R.string.ware_house_number_range)+"0-"+cabinetInfo.warehouseNumber)
                            } else{
                                DialogUtil.dismissDialog()
                                vm.setNumberOfCurrentLimiting(sn, value)
                            }

                        }
                    }
                }
                // Prefills with the current limit, or the total when no limit is stored, matching
                // the row text.
                wareHouseNumInputDialogData!!.input = if(TextUtils.isEmpty(cabinetInfo.numberOfCurrentLimiting)) cabinetInfo.warehouseNumber else cabinetInfo.numberOfCurrentLimiting
                DialogUtil.showCommonInputDialog(this@DeviceMoreSettingActivity, wareHouseNumInputDialogData!!)
            }
            R.id.layout_modify_ip_or_domain -> {
                // Request code 1: the list returns the address it applied.
                startActivityForResult(
                    IpListActivity.getIntent(
                        this@DeviceMoreSettingActivity, sn
                    ), 1
                )
            }
            R.id.layout_modify_cabinet_code -> {
                if (modifyCabinetCodeData == null) {
                    modifyCabinetCodeData = DialogInputData()
                    modifyCabinetCodeData!!.title = getString(R.string.modify_cabinet_code)
                    modifyCabinetCodeData!!.inputHint = getString(R.string.please_enter_cabinet_code)
                    // Caps the code at 32 characters and limits the input type to letters and
                    // numbers.
                    modifyCabinetCodeData!!.inputMaxLength = 32
                    modifyCabinetCodeData!!.leftBtnText = getString(R.string.common_string_cancel)
                    modifyCabinetCodeData!!.rightBtnText = getString(R.string.common_text_confirm)
                    modifyCabinetCodeData!!.inputType = InputLayoutView.InputTypeEnum.LETTERS_AND_NUMBER
                    modifyCabinetCodeData!!.inputClick = object : DialogInputData.OnInputClickListener{
                        override fun onLeft(text: String) {
                            DialogUtil.dismissDialog()
                        }

                        override fun onRight(text: String) {
                            // Codes of 3 characters or fewer are rejected, so at least 4 are
                            // needed. The return leaves the input dialog open.
                            if(text.length <=3){
                                playToast(R.string.cabinet_code_must_bigger_then_3_bit)
                                return
                            }
                            // Built on the first valid confirm and reused.
                            if(threeOptionData == null){
                                threeOptionData = DialogThreeOptionData()
                                threeOptionData!!.title = getString(R.string.tips)
                                threeOptionData!!.msg = getString(R.string.tips_after_mofiy_ip)
                                threeOptionData!!.firstBtnText = getString(R.string.save_and_reboot_now)
                                threeOptionData!!.firstTextColorRes = R.color.colorAccent
                                threeOptionData!!.secondBtnText = getString(R.string.save_and_reboot_later)
                                threeOptionData!!.secondTextColorRes = R.color.colorAccent
                                threeOptionData!!.thirdBtnText = getString(R.string.cancel)
                                threeOptionData!!.thirdClick = View.OnClickListener {
                                    DialogUtil.dismissDialog()
                                }
                            }
                            // Both click handlers are reassigned on every confirm, so they capture
                            // this confirm's text rather than the text of the first one. The first
                            // button passes true as the third argument to modifyCabinetCode and
                            // the second passes false.
                            threeOptionData!!.firstClick = View.OnClickListener {
                                vm.modifyCabinetCode(
                                    sn,
                                    text,
                                    true
                                )
                            }
                            threeOptionData!!.secondClick = View.OnClickListener {
                                vm.modifyCabinetCode(
                                    sn, text, false
                                )
                            }
                            // Reached only after the length check passes; the code itself is sent
                            // only from the first or second button.
                            DialogUtil.showThreeOptionTipDialog(this@DeviceMoreSettingActivity, threeOptionData!!)
                        }
                    }
                }
                modifyCabinetCodeData!!.input = cabinetInfo.cabinetCode
                DialogUtil.showCommonInputDialog(this@DeviceMoreSettingActivity, modifyCabinetCodeData!!)
            }
            R.id.layout_cabinet_abnormal_record -> {
                startActivity(AbnormalRecordActivity.getIntent(this@DeviceMoreSettingActivity, sn, searchType, snType))
            }
            R.id.layout_cabinet_operation_record -> {
                startActivity(OperationRecordActivity.getIntent(this@DeviceMoreSettingActivity, sn))
            }
            R.id.layout_product_information -> {
                startActivity(
                    ProductInformationActivity.getIntent(
                        this@DeviceMoreSettingActivity,
                        sn, searchType, snType, cabinetInfo
                    )
                )
            }
            // Does nothing when hardwareCode is null. Request code 2 makes onActivityResult
            // refetch the upgrade mission whatever the result code.
            R.id.layout_product_update -> {
                if (cabinetInfo.hardwareCode != null) {
                    startActivityForResult(
                        DeviceUpdateActivity.getIntent(
                            this@DeviceMoreSettingActivity, sn, searchType, snType, cabinetInfo.hardwareCode, cabinetInfo.upgradeState
                        ), 2
                    )
                }
            }
            R.id.layout_using_help -> {
                // Without a document or its url, a toast is shown and the return ends onViewClick.
                // With a url but a null hardwareCode, the tap does nothing.
                if (productDocument == null || productDocument!!.url == null) {
                    playToast(R.string.no_help_document)
                    return
                }
                if(cabinetInfo.hardwareCode != null){
                    startActivity(UsingHelpActivity.getIntent(
                        this@DeviceMoreSettingActivity, productDocument!!.url, cabinetInfo.hardwareCode!!
                    ))
                }
            }
            R.id.layout_exception_index_list ->{
                startActivity(Intent(this@DeviceMoreSettingActivity, ExceptionIndexListActivity::class.java))
            }
            // Only opens the confirmation; the reboot itself is requested from rebootData's
            // contentClick2.
            R.id.btn_reboot->{
                DialogUtil.showCommonBottomDialog(this@DeviceMoreSettingActivity, rebootData)
            }
            // Passes the current cabinetInfo, including any edits made on this screen, along with
            // the full permission list.
            R.id.layout_cabinet_switch->{
                startActivity(MoreSwitchActivity.getIntent(this@DeviceMoreSettingActivity, sn, searchType, snType, cabinetInfo, permissionList))
            }
            R.id.layout_cabinet_history_record ->{
                startActivity(CabinetRecordTypeActivity.getIntent(this@DeviceMoreSettingActivity, deviceId, sn, searchType, snType))
            }
            R.id.layout_reserved_set ->{
                startActivity(ReservedSettingActivity.getIntent(this@DeviceMoreSettingActivity, sn, searchType, snType, permissionList))
            }
            R.id.layout_reserved_string ->{
                startActivity(ReservedStringActivity.getIntent(this@DeviceMoreSettingActivity, sn, searchType, snType, permissionList))
            }
            R.id.layout_temp_setting -> {
                startActivity(TempSettingActivity.getIntent(this@DeviceMoreSettingActivity, sn, searchType, snType, permissionList))
            }
            // A new DialogInputData is built on every tap, so the prefill is always the current
            // adminLoginPassword. regStr carries a pattern of 6 to 32 ASCII letters or digits for
            // DialogInputData to apply.
            R.id.layout_modify_login_pwd -> {
                val title = getString(R.string.modify_login_pwd)
                val inputData = DialogInputData()
                inputData.title = title
                inputData.inputHint = ""
                inputData.regStr = "[a-zA-Z0-9]{6,32}$"
                inputData.inputType = InputLayoutView.InputTypeEnum.TEXT
                inputData.leftBtnText = getString(R.string.cancel)
                inputData.rightBtnText = getString(R.string.common_text_confirm)
                inputData.rightTextColorRes = R.color.colorAccent
                inputData.input = cabinetInfo.adminLoginPassword
                // A text change listener that returns true for every change.
                inputData.textChangeListener = DialogInputData.OnTextChangeListener { true }
                inputData.inputClick = object : DialogInputData.OnInputClickListener{
                    // The confirm dismisses the dialog and copies the text into cabinetInfo before
                    // the view-model write, without waiting for any result, so the next open shows
                    // the new text. No success observer for this write is registered here.
                    override fun onRight(text: String) {
                        DialogUtil.dismissDialog()
                        cabinetInfo.adminLoginPassword = text
                        vm.settingStringAttribute(sn, "app_cabinetLocalAdminLoginPassword", text)
                    }

                    override fun onLeft(text: String) {
                        DialogUtil.dismissDialog()
                    }

                }
                DialogUtil.showCommonInputDialog(this@DeviceMoreSettingActivity, inputData)
            }
            R.id.layout_modify_control_pwd -> {
                val title2 = getString(R.string.modify_control_pwd)
                val inputData2 = DialogInputData()
                inputData2.title = title2
                inputData2.inputHint = ""
                // The two negative lookaheads reject strings made only of digits or only of
                // letters, so the password must mix both within 6 to 32 characters. For example,
                // "abc123" matches, while "123456" and "abcdef" do not.
                inputData2.regStr = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,32}\$"
                inputData2.inputType = InputLayoutView.InputTypeEnum.TEXT
                inputData2.leftBtnText = getString(R.string.cancel)
                inputData2.rightBtnText = getString(R.string.common_text_confirm)
                inputData2.rightTextColorRes = R.color.colorAccent
                // Like the login password, this dialog is rebuilt on each tap and prefilled from
                // cabinetInfo.
                inputData2.input = cabinetInfo.controlPassword
                inputData2.inputClick = object : DialogInputData.OnInputClickListener{
                    // Updates the local copy, then writes the password through
                    // settingStringAttribute under its attribute key; no success observer is
                    // registered for it here.
                    override fun onRight(text: String) {
                        DialogUtil.dismissDialog()
                        cabinetInfo.controlPassword = text
                        vm.settingStringAttribute(sn, "app_cabinetControlPasswordWrite", text)
                    }

                    override fun onLeft(text: String) {
                        DialogUtil.dismissDialog()
                    }

                }
                DialogUtil.showCommonInputDialog(this@DeviceMoreSettingActivity, inputData2)
            }
        }
    }

    /**
     * Attaches every result observer to this activity's lifecycle and then requests the upgrade
     * mission, so the mission result is handled by the observer registered just above.
     */
    override fun observeLiveData() {
        vm.rebootSuccess.observe(this) { bean ->
            playToast(R.string.reboot_device_success)
        }
        // Each of these success observers shows a toast, sets somethingChange, stores the value as
        // a string in cabinetInfo so the next dialog starts there, and rewrites the row. For
        // example, 80 shows as "80%".
        vm.setFullPowerThresholdSuccess.observe(this) { bean ->
            playToast(R.string.common_modify_success)
            somethingChange = true
            cabinetInfo.switchingThreshold = bean.toString()
            findViewById<ItemSettingOption>(R.id.layout_full_power_threshold).setRightText(
                "$bean%"
            )
        }
        vm.setVolumeSuccess.observe(this) { bean ->
            playToast(R.string.common_modify_success)
            somethingChange = true
            cabinetInfo.volume = bean.toString()
            findViewById<ItemSettingOption>(R.id.layout_cabinet_volume).setRightText(
                "$bean%"
            )
        }
        // cabinetInfo keeps the raw value while the row shows it divided by 100. For example, 2500
        // is shown as "25.0W".
        vm.setMaxPowerSuccess.observe(this) { bean ->
            playToast(R.string.common_modify_success)
            somethingChange = true
            cabinetInfo.maximumPower = bean.toString()
            findViewById<ItemSettingOption>(R.id.layout_cabinet_max_power).setRightText(
                (bean.toDouble() / 100).toString() + "W"
            )
        }
        // The row shows the value as set, with no fallback to the total.
        vm.setNumberOfCurrentLimitingSuccess.observe(this) { bean ->
            playToast(R.string.common_modify_success)
            somethingChange = true
            cabinetInfo.numberOfCurrentLimiting = bean.toString()
            findViewById<ItemSettingOption>(R.id.layout_current_limit_ware_house_number).setRightText(
                bean.toString()
            )
        }
        vm.modifyCabinetCodeSuccess.observe(this) { bean ->
            playToast(R.string.common_modify_success)
            somethingChange = true
            cabinetInfo.cabinetCode = bean
            findViewById<ItemSettingOption>(R.id.layout_modify_cabinet_code).setRightText(
                bean
            )
        }
        vm.upgradeMissionLiveData.observe(this) { bean ->
            mission = bean
            // With no mission, the row shows the installed programVersion in the hint colour
            // (programVersion must then be a non-null number); with one at upgradeStatus 100 (up to
            // date), the cabinet runs the mission's endVersion, shown the same way.
            if (mission == null || mission!!.upgradeStatus == 100) {
                findViewById<ItemSettingOption>(R.id.layout_product_update).setRightText(
                    "V" + (mission?.upgradeTask?.endVersion ?: DataAnalysisUtils.versionNumberToPackageVersion(
                        cabinetInfo.programVersion!!.toInt()
                    ))
                )
                findViewById<ItemSettingOption>(R.id.layout_product_update).setRightTextColor(
                    ContextCompat.getColor(
                        this@DeviceMoreSettingActivity, R.color.color_text_hint
                    )
                )
            } else { //有新版本等待升级
                // Reached for any non-null mission whose upgradeStatus is not 100; mission!! holds
                // because the null case went to the first branch.
                findViewById<ItemSettingOption>(R.id.layout_product_update).setRightText(
                    "• V" + mission!!.upgradeTask.endVersion
                )
                findViewById<ItemSettingOption>(R.id.layout_product_update).setRightTextColor(
                    ContextCompat.getColor(
                        this@DeviceMoreSettingActivity, R.color.color_text_red
                    )
                )
            }
        }
        // A null result is ignored. This observer shows no toast and does not set somethingChange.
        vm.setChargeCurrentSuccess.observe(this) { charge ->
            if (charge != null) {
                cabinetInfo.maxCurrent = charge.toString()
                findViewById<ItemSettingOption>(R.id.layout_charge_current).setRightText(
                    charge.toString() + "A"
                )
            }
        }
        vm.setRebootTimeSuccess.observe(this) { rebootTime ->
            if (rebootTime != null) {
                // Converted with toInt so the padding matches initUi: 7 becomes "07:00".
                val rTime = rebootTime.toInt()
                cabinetInfo.rebootTime = rTime.toString()
                findViewById<ItemSettingOption>(R.id.layout_scheduled_reboot).setRightText(
                    if (rTime < 10) "0${rTime}:00" else "${rTime}:00"
                )
            }
        }
        // Without a hardwareCode no mission is requested here, and the upgrade row's text is not
        // set by this screen.
        if (cabinetInfo.hardwareCode != null) {
            vm.getUpgradeMission(cabinetInfo.hardwareCode)
        }
    }

    /**
     * Left empty; the observers above are tied to this activity's lifecycle, so LiveData drops
     * them when the activity is destroyed.
     */
    override fun removeObserverLiveData() {
    }

    /**
     * Both branches finish the screen, and the only difference is setResult. Without it the caller
     * receives the default canceled result, so only changes that set somethingChange ask the
     * caller to refresh.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (somethingChange) {
            setResult(RESULT_OK)
            finish()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address result needs both RESULT_OK and a non-null Intent. A missing type extra
        // defaults to 1, which selects the IP form.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(data != null){
                val ip = data.getStringExtra("ip")
                val domain = data.getStringExtra("domain")
                val port = data.getStringExtra("port")
                val type = data.getIntExtra("type", 1)
                // Set before the domain check, so an empty domain still marks a change while
                // leaving the row and cabinetInfo untouched.
                somethingChange = true
                if(type == 1){
                    cabinetInfo.serverIp = ip
                    // The port is replaced in both forms, while the other form's host field keeps
                    // its old value.
                    cabinetInfo.serverPort = port
                    findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain).setRightText("$ip:$port")
                }else{
                    if (TextUtils.isEmpty(domain)){
                        return
                    }
                    cabinetInfo.serverDomainName = domain
                    cabinetInfo.serverPort = port
                    findViewById<ItemSettingOption>(R.id.layout_modify_ip_or_domain).setRightText("$domain:$port")
                }
            }

        }else if(requestCode == 2){
            // Runs for any result code from the update screen. It shows the loading indicator and
            // refetches the mission, and the upgradeMissionLiveData observer then redraws the row.
            if (cabinetInfo.hardwareCode != null) {
                showLoading()
                vm.getUpgradeMission(cabinetInfo.hardwareCode)
            }
        }
    }
}
