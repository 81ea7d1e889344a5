/*
 * Shows one cabinet device, identified by the serial number in the launching Intent, with info and
 * version panels, a two-column grid of its warehouses, and dialogs that confirm enabling,
 * disabling or opening a warehouse door. Loading runs as a chain through the view model: a
 * device-data update triggers an abnormal-record update, which triggers the cabinet detail fetch,
 * which in turn requests the warehouse list and product document. Pull-to-refresh restarts the
 * same chain. The spinner ends when cabinet info arrives or a load failure is reported. initData
 * must run before initUi because the adapter's unlock flag reads the lateinit permissionList.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoView
import com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoViewModel
import com.velrivik.tsmart.device.ui.detail.version.VersionView
import com.velrivik.tsmart.device.ui.detail.warehouse.WareHouseDetailActivity
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.ProductDocument
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.entitys.WareHouseAbnormal
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint
class CabinetDetailActivity : Hilt_CabinetDetailActivity<CabinetDetailVM>() {
    /**
     * Permissions handed in by the launcher; they decide whether warehouse doors can be unlocked
     * and are forwarded unchanged to the more-settings screen.
     */
    private lateinit var permissionList: ArrayList<UserPermission>

    private val cabinetInfoViewModel: CabinetInfoViewModel by viewModels()
    /**
     * Each dialog data object is created on first use and then reused; only its message and
     * confirm click are replaced per call.
     */
    private var enableDialogData: DialogCommonData? =null
    private var openDoorDialogData: DialogCommonData? = null
    private var wareHouseAbnormalDialogData: DialogCommonData? = null

    override fun getCenterLayoutId(): Int = R.layout.device_activity_cabinet_detail

    /**
     * Both stay -1 when the launching Intent lacks the extra, and are passed unchanged to
     * view-model requests and child screens.
     */
    private var searchType :Int = -1
    private var snType :Int   = -1

    private lateinit var sn: String
    /**
     * Set by the cabinetInfo observer; it stays null until the first detail load returns data, and
     * until then the more button does nothing.
     */
    private var cabinetInfo: CabinetInfo? = null
    /**
     * Latest document fetched for the cabinet's hardware code, forwarded to the more-settings
     * screen; it may still be null when that screen opens.
     */
    private var productDocument: ProductDocument? = null
    private lateinit var adapter: WareHouseAdapter

    override fun initData() {
        super.initData()
        // The serial number and permissions are asserted non-null, so a launch without these
        // extras throws here.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType",-1)
        snType = intent.getIntExtra("snType",-1)
        permissionList = intent.getParcelableArrayListExtra<UserPermission>("permissions")!!
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.hideAll()
        findViewById<ComposeView>(R.id.compose_cabinet_info).setContent { CabinetInfoView() }
        findViewById<ComposeView>(R.id.compose_cabinet_version).setContent { VersionView() }

        // A pull reloads the Compose info panel through its own view model and restarts the
        // device-data chain. Load-more is turned off because the grid is filled in one request.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            cabinetInfoViewModel.onEvent()
            vm.updateDeviceData(sn!!)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        // The unlock flag is computed once here, so the adapter keeps the value from creation
        // time.
        adapter = WareHouseAdapter(this, getUnlockAble())
        findViewById<RecyclerView>(R.id.rcv_ware_house).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_ware_house).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcv_ware_house)
            .addItemDecoration(CabinetSpaceDecoration(this))
        adapter.functionListener = object : WareHouseAdapter.OnFunctionListener {
            override fun enable(num: Int, enable: Int) {
                if (enableDialogData==null){
                    enableDialogData = DialogCommonData()
                    enableDialogData?.title = getString(R.string.tips)
                    enableDialogData?.leftBtnText = getString(R.string.common_string_cancel)
                    enableDialogData?.rightBtnText = getString(R.string.common_text_confirm)
                }
                // An enable value of 0 selects the enable wording and any other value the disable
                // wording; the same value goes unchanged to vm.enable.
                enableDialogData?.msg = if (enable == 0) getString(R.string.open_ware_house_enable_tips) else getString(
                    R.string.open_ware_house_disable_tips)
                // Reassigned on every call so the reused dialog confirms the warehouse number and
                // state of this tap, not those of an earlier one.
                enableDialogData?.rightClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                    vm.enable(sn, num, enable)
                }
                DialogUtil.showCommonTipDialog(this@CabinetDetailActivity, enableDialogData!!)
            }

            override fun openDoor(num: Int) {
                if (openDoorDialogData==null){
                    openDoorDialogData = DialogCommonData()
                    openDoorDialogData?.title = getString(R.string.tips)
                    openDoorDialogData?.msg = getString(R.string.open_ware_house_door_tips)
                    openDoorDialogData?.leftBtnText = getString(R.string.common_string_cancel)
                    openDoorDialogData?.rightBtnText = getString(R.string.common_text_confirm)
                }
                // Replaced on each tap so the confirmed door is the warehouse number passed in
                // this call.
                openDoorDialogData?.rightClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                    vm.openDoor(sn, num)
                }
                DialogUtil.showCommonTipDialog(this@CabinetDetailActivity, openDoorDialogData!!)
            }

            override fun checkAbnormal(list: ArrayList<WareHouseAbnormal>) {

                if (wareHouseAbnormalDialogData==null){
                    wareHouseAbnormalDialogData = DialogCommonData()
                    wareHouseAbnormalDialogData?.title = getString(R.string.alarm)
                    wareHouseAbnormalDialogData?.rightBtnText= getString(R.string.i_got_it)
                    wareHouseAbnormalDialogData?.rightClick = View.OnClickListener {  DialogUtil.dismissDialog() }
                }

                // Builds a numbered list with one line per abnormal. For two ids described as A
                // and B, the message reads "1、A\n2、B" with no trailing newline. Ids without a
                // description show the unknown-abnormal text, and an empty list gives an empty
                // message.
                val builder = StringBuilder()
                list.forEachIndexed { index, abnormal ->
                    val abnormalName: String = ExceptionIndexUtils.instance.getAbnormalDes(
                        abnormal.id
                    ) ?: getString(R.string.unknown_abnormal)
                    builder.append(
                        (index + 1).toString() + "、" + abnormalName
                    )
                    if (index != list.size - 1) {
                        builder.append("\n")
                    }
                }
                wareHouseAbnormalDialogData?.msg = builder.toString()
                DialogUtil.showCommonTipDialog(this@CabinetDetailActivity, wareHouseAbnormalDialogData!!)
            }

            override fun goToDetail(wareHouseInfo: WareHouseInfo) {
                // The adapter's current online state is forwarded together with the query
                // parameters and the tapped warehouse.
                val intent = WareHouseDetailActivity.getIntent(this@CabinetDetailActivity, sn, searchType, snType, adapter.isOnline, wareHouseInfo)
                startActivity(intent)
            }

        }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_more).setOnClickListener(this)
    }

    /**
     * Returns true as soon as any permission matches the open-door value; an empty list gives
     * false.
     */
    private fun getUnlockAble() : Boolean{
        permissionList.forEach { permission->
            if (permission.permission == UserPermissionEnums.OPEN_DOOR.value){
                return true
            }
        }
        return false
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_back -> onBackPressed()
            R.id.btn_more -> {
                // A missing deviceId is sent as an empty string. Request code 1 is matched again
                // in onActivityResult to reload the detail.
                cabinetInfo?.let {
                    val deviceId = if (it.deviceId != null) it.deviceId else ""
                    startActivityForResult(
                        DeviceMoreSettingActivity.getIntent(
                            this,
                            sn,
                            searchType,
                            snType,
                            it,
                            deviceId,
                            permissionList,
                            productDocument
                        ),
                        1
                    )
                }
            }
        }
    }

    override fun observeLiveData() {
        vm.cabinetInfo.observe(this) {
            // The refresh is marked successful even for a null emission; that emission is
            // otherwise ignored and the previous cabinetInfo is kept.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            if (null == it) {
                return@observe
            }
            cabinetInfo = it

            // The warehouse list is requested only for a positive count. For example, "4" passes 4
            // to getWareHouseList, while "0" or an empty value sends no request and leaves the
            // grid as it was.
            if (!TextUtils.isEmpty(cabinetInfo?.warehouseNumber) && Integer.parseInt(cabinetInfo?.warehouseNumber!!) > 0) {
                vm.getWareHouseList(sn, searchType, snType,Integer.parseInt(cabinetInfo?.warehouseNumber!!))
            }
            // The product document is looked up only when the hardware code is non-empty.
            if (!TextUtils.isEmpty(cabinetInfo?.hardwareCode)){
                vm.getDocument(cabinetInfo!!.hardwareCode!!)
            }
        }
        vm.tSmartOnlineState.observe(this) {
        }
        vm.wareHouseList.observe(this) {
            adapter.updateData(it)
        }
        // Enable and open-door results are handed straight to the adapter for the matching
        // warehouse items.
        vm.enableResult.observe(this) {
            adapter.updateEnable(it)
        }
        vm.openDoorResult.observe(this) {
            adapter.updateOpeningDoor(it)
        }
        // These two observers link the chain: device data update, then abnormal record update,
        // then cabinet detail fetch, whose result reaches the cabinetInfo observer above.
        vm.updateDeviceDataResult.observe(this) {
            vm.updateAbnormalRecord(sn)
        }
        vm.updateAbnormalRecordResult.observe(this) {
            vm.getCabinetDetail(sn, searchType, snType)
        }

        vm.productDocumentLiveData.observe(this) {
            productDocument = it
        }

        // Ends the spinner as failed and leaves the data already shown untouched.
        vm.loadFail.observe(this){
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
        }

        // Starts the initial load only after all observers are registered.
        vm.updateDeviceData(sn!!)
    }

    override fun removeObserverLiveData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the more-settings screen with changes: reload the cabinet detail
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            vm.getCabinetDetail(sn, searchType, snType)
        }
    }

    companion object {
        /**
         * Builds the launch Intent with the four extras that initData reads; the permission list
         * is stored as a Serializable value.
         */
        fun getIntent(context: Context,sn: String,searchType: Int ,snType: Int,permissionList:ArrayList<UserPermission>):Intent{
            val intent = Intent(context, CabinetDetailActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            intent.putExtra("permissions", permissionList as Serializable)
            return intent
        }

    }

}
