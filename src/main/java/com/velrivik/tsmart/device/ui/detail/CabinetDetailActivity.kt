/*
 * Shows one cabinet device, picked by serial number, with its compartments in a two-column grid,
 * pull-to-refresh, per-compartment open-door and alarm dialogs, and a link to the settings screen.
 * Loading is a chain of view model calls joined by LiveData observers: updateDeviceData, then
 * updateAbnormalRecord, then getCabinetDetail, whose cabinet info in turn requests the compartment
 * list and the product document. sn and permissionList are lateinit, so initData has to fill them
 * before initUi or observeLiveData reads them.
 */
package com.velrivik.tsmart.device.ui.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetSpaceDecoration
import com.velrivik.tsmart.device.ui.more.DeviceMoreSettingActivity
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.ProductDocument
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.entitys.WareHouseAbnormal
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums

class CabinetDetailActivity : BaseActivity<CabinetDetailVM>() {

    /**
     * Both stay -1 when the extra is missing; this screen never reads them itself and only passes
     * them on to the view model and the settings screen.
     */
    private var searchType = -1
    private var snType = -1

    private lateinit var permissionList: ArrayList<UserPermission>
    private lateinit var sn: String
    private var productDocument: ProductDocument? = null

    private lateinit var adapter: WareHouseAdapter

    private var openDoorDialogData: DialogCommonData? = null
    private var wareHouseAbnormalDialogData: DialogCommonData? = null


    companion object {
        /**
         * The extra keys written here must match the ones initData reads.
         */
        fun getIntent(
            context: Context,
            sn: String,
            searchType: Int,
            snType: Int,
            permissionList: ArrayList<UserPermission>
        ): Intent {
            val intent = Intent(context, CabinetDetailActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            intent.putExtra("permissions", permissionList)
            return intent
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_cabinet_detail
    }

    override fun initData() {
        super.initData()
        // The !! throws when the intent lacks "sn" or "permissions"; getIntent always puts both.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        permissionList = intent.getParcelableArrayListExtra("permissions")!!

    }


    override fun initUi() {
        super.initUi()
        hintTitleView()
        //下拉更新
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            //更新设备状态
            vm.updateDeviceData(sn)
        }
        // Only pull-down refresh is used, since the compartment list is loaded in one piece.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)


        // The unlock flag is worked out once, here, so the adapter does not see any later change
        // to the permissions.
        adapter = WareHouseAdapter(this, getUnlockAble())

        findViewById<RecyclerView>(R.id.rcv_ware_house).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_ware_house).layoutManager = GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.rcv_ware_house)
            .addItemDecoration(
                CabinetSpaceDecoration(this)
            )
        adapter.functionListener = object : WareHouseAdapter.OnFunctionListener {
            override fun openDoor(num: Int) {
                // The dialog data is built once and reused, but rightClick is set again on every
                // tap so that the listener opens the compartment just tapped and not the one from
                // the first tap.
                if (null == openDoorDialogData) {
                    openDoorDialogData = DialogCommonData()
                    openDoorDialogData!!.title = getString(R.string.tips)
                    openDoorDialogData!!.msg = getString(R.string.open_ware_house_door_tips)
                    openDoorDialogData!!.leftBtnText = getString(R.string.common_string_cancel)
                    openDoorDialogData!!.rightBtnText = getString(R.string.common_text_confirm)
                }
                openDoorDialogData!!.rightClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                    //开门
                    vm.openDoor(sn, num)
                }
                DialogUtil.showCommonTipDialog(this@CabinetDetailActivity, openDoorDialogData!!)
            }

            //告警列表信息弹窗
            override fun checkAbnormal(list: ArrayList<WareHouseAbnormal>) {
                // Here the button only dismisses the dialog, so its listener is set once; only msg
                // changes per call.
                if (null == wareHouseAbnormalDialogData) {
                    wareHouseAbnormalDialogData = DialogCommonData()
                    wareHouseAbnormalDialogData!!.title = getString(R.string.alarm)
                    wareHouseAbnormalDialogData!!.rightBtnText = getString(R.string.i_got_it)
                    wareHouseAbnormalDialogData!!.rightClick = View.OnClickListener {
                        DialogUtil.dismissDialog()
                    }
                }
                // This builds a numbered list with no trailing newline. For example, two alarms
                // give "1、first\n2、second". An id with no known description falls back to
                // unknown_abnormal. An empty list leaves an empty message.
                val strBuilder = StringBuilder()
                var i = 0
                for (warehouseAbnormal in list) {
                    i++
                    val des =
                        ExceptionIndexUtils.instance.getAbnormalDes(warehouseAbnormal.id)
                            ?: getString(R.string.unknown_abnormal)
                    strBuilder.append(i).append("、").append(des)
                    if (i != list.size) {
                        strBuilder.append("\n")

                    }

                }
                wareHouseAbnormalDialogData!!.msg = strBuilder.toString()
                DialogUtil.showCommonTipDialog(this@CabinetDetailActivity, wareHouseAbnormalDialogData!!)

            }

        }



        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_more).setOnClickListener(this)
    }

    /**
     * 是否有开门权限
     * */
    private fun getUnlockAble(): Boolean {
        // Returns true at the first permission that matches OPEN_DOOR; an empty list gives false.
        for (userPermission in permissionList) {
            if (userPermission.permission == UserPermissionEnums.OPEN_DOOR.value) {
                return true
            }
        }
        return false
    }


    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_back -> {
                onBackPressed()
            }
            R.id.btn_more -> {
                // The button does nothing until the first cabinet info has arrived. Request code 1
                // is the one onActivityResult checks for.
                cabinetInfo?.let {
                    //跳转更多页面
                    startActivityForResult(
                        DeviceMoreSettingActivity.getIntent(
                            this@CabinetDetailActivity,
                            sn,
                            searchType,
                            snType,
                            it,
                            it.deviceId,
                            permissionList,
                            productDocument
                        ), 1
                    )
                }
            }
        }
    }

    /**
     * Set only from a non-null emission, so a null emission keeps the last info.
     */
    private var cabinetInfo: CabinetInfo? = null
    override fun observeLiveData() {
        vm.cabinetInfo.observe(this) { info ->
            //结束刷新
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            if (null != info) {
                cabinetInfo = info

                // Compartments are requested only when the count text is present and above zero.
                // For example, "4" requests four. "0" sends no request, so the grid keeps its
                // earlier data.
                if (!TextUtils.isEmpty(cabinetInfo!!.warehouseNumber)) {
                    if (cabinetInfo!!.warehouseNumber.toInt() > 0) {
                        //请求设备信息接口
                        vm.getWareHouseList(
                            sn,
                            searchType,
                            snType,
                            cabinetInfo!!.warehouseNumber.toInt()
                        )
                    }
                }

                // Without a hardware code, productDocument stays null and is passed as null to the
                // settings screen.
                if (!TextUtils.isEmpty(cabinetInfo!!.hardwareCode)) {
                    vm.getDocument(cabinetInfo!!.hardwareCode)
                }
            }
        }

        vm.tSmartOnlineState.observe(this) {
        }


        vm.wareHouseList.observe(this) { wareHouseList ->
            adapter.updateData(wareHouseList)
        }

        // The emitted value is the compartment number that the adapter marks as opening.
        vm.openDoorResult.observe(this) { num ->
            adapter.updateOpeningDoor(num)
        }



        //更新设备信息接口
        vm.updateDeviceDataResult.observe(this) {
            // Second link of the load chain: a device update leads to refreshing the alarm
            // records.
            vm.updateAbnormalRecord(sn)
        }

        //更新告警信息返回
        vm.updateAbnormalRecordResult.observe(this) {
            // Third link: the cabinet detail result comes back through the cabinetInfo observer
            // above.
            vm.getCabinetDetail(sn, searchType, snType)
        }


        vm.productDocumentLiveData.observe(this) { productDocument ->
            this.productDocument = productDocument
        }

        vm.loadFail.observe(this) {
            // Any load failure ends the refresh as unsuccessful.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)

        }


        // The first load starts the same chain as a pull-down, once every observer is in place.
        vm.updateDeviceData(sn)


    }


    override fun removeObserverLiveData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from settings reloads only the cabinet detail and skips the device
        // update and alarm steps.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            vm.getCabinetDetail(sn, searchType, snType)
        }
    }


}
