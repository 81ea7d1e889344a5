/*
 * Shows a read-only page of details for one cabinet, all taken from a CabinetInfo object passed in
 * through the launching Intent. getIntent packs the serial, the two type codes and the
 * CabinetInfo, and initData unpacks them into fields. initUi fills fixed label rows and binds
 * RecyclerViews for the list-shaped parts of the cabinet data. observeLiveData then asks the view
 * model for warehouse data with the same serial and type codes, and chains a second request after
 * each warehouse list arrives.
 */
package com.velrivik.tsmart.device.ui.more.information

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.DataAnalysisUtils
import com.velrivik.tsmart.sdk.entitys.CabinetInfo

class ProductInformationActivity : BaseActivity<ProductInformationVM>() {

    /**
     * Defaults to -1 and stays -1 when the launching Intent has no "searchType" extra; it is only
     * forwarded to the view model requests.
     */
    private var searchType: Int = -1
    /**
     * Same -1 default as searchType and likewise only passed on to the view model.
     */
    private var snType: Int = -1
    private lateinit var sn: String
    /**
     * Assigned unconditionally in initUi and later refreshed by the wareHouseList observer, so it
     * must be set before that observer first fires.
     */
    private lateinit var wareHouseInfoAdapter: WareHouseConfigureAdapter
    private lateinit var cabinetInfo: CabinetInfo
    /**
     * Assigned only when checkerBoardLists is non-null, so it stays uninitialised for cabinets
     * without checker board data.
     */
    private lateinit var checkerBoardHardwareAdapter: CheckerBoardVersionAdapter
    private lateinit var checkerBoardSoftwareAdapter: CheckerBoardVersionAdapter
    private lateinit var checkerBoardCabinetInfoAdapter: CheckerBoardCabinetInfoAdapter
    /**
     * Assigned only when bmsUpgradePackageList is non-null.
     */
    private lateinit var bmsUpgradePackageAdapter: BMSUpgradePackageAdapter

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_product_message
    }

    /**
     * The keys read here must match the ones written in getIntent. The !! on "sn" and
     * "cabinetInfo" makes the activity throw at start-up if either extra is missing.
     */
    override fun initData() {
        super.initData()
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        cabinetInfo = intent.getParcelableExtra("cabinetInfo")!!
    }

    override fun initUi() {
        super.initUi()
        // The cabinetInfo?.let and ?.run blocks below fill a row or bind a list only when that
        // field is non-null. Otherwise the row keeps whatever its layout shows.
        mTitleBar.tv_title?.setText(R.string.product_information)
        cabinetInfo.cabinetCode?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_code).setRightText(it)
        }

        cabinetInfo.hardwareCode?.let {
            findViewById<ItemSettingOption>(R.id.main_hardware_code).setRightText(cabinetInfo.hardwareCode!!)
        }

        cabinetInfo.mainControlBoardVersion?.let {
            // Screen and main-board versions both go through DataAnalysisUtils.getVersionCode with
            // the "S:" prefix.
            findViewById<ItemSettingOption>(R.id.main_software_version).setRightText(DataAnalysisUtils.getVersionCode(cabinetInfo.mainControlBoardVersion!!, "S:"))
        }

        cabinetInfo.screenVersion?.let {
            findViewById<ItemSettingOption>(R.id.screen_software_version).setRightText(DataAnalysisUtils.getVersionCode(cabinetInfo.screenVersion!!, "S:"))
        }
        cabinetInfo.imeiNumber?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_imei).setRightText(it)
        }
        cabinetInfo.imsiNumber?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_imsi).setRightText(it)
        }
        cabinetInfo.iccidNumber?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_iccid).setRightText(it)
        }
        cabinetInfo.wifiMac?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_wifi_address).setRightText(it)
        }
        cabinetInfo.ethMac?.let {
            findViewById<ItemSettingOption>(R.id.cabinet_eth_address).setRightText(it)
        }
        // One raw string feeds three rows. It is passed to getVersionCode three times, with the
        // prefixes "H:", "S:" and "F:", for the hardware, software and factor rows.
        cabinetInfo.warehouseVersionControlPower?.let {
            findViewById<ItemSettingOption>(R.id.power_supply_hardware_version).setRightText(DataAnalysisUtils.getVersionCode(cabinetInfo.warehouseVersionControlPower!!, "H:"))
            findViewById<ItemSettingOption>(R.id.power_supply_software_version).setRightText(DataAnalysisUtils.getVersionCode(cabinetInfo.warehouseVersionControlPower!!, "S:"))
            findViewById<ItemSettingOption>(R.id.power_supply_factor).setRightText(DataAnalysisUtils.getVersionCode(cabinetInfo.warehouseVersionControlPower!!, "F:"))
        }
        val context: Context = this
        // Bound with no data. Rows appear only after observeLiveData delivers a warehouse list
        // through updateList.
        wareHouseInfoAdapter = WareHouseConfigureAdapter(context)
        findViewById<RecyclerView>(R.id.rcv_ware_house_message).adapter = wareHouseInfoAdapter
        findViewById<RecyclerView>(R.id.rcv_ware_house_message).layoutManager = LinearLayoutManager(context)
        // Inside this run block the receiver is cabinetInfo, so unqualified names such as
        // bmsUpgradePackageList and checkerBoardCabinetInfos are its properties.
        cabinetInfo?.run {
            cabinetInfo.checkerBoardLists?.let {
                // The same checker board list backs both version adapters. Only the boolean
                // differs: true for the one bound to the hardware version list, false for the
                // software one.
                checkerBoardHardwareAdapter = CheckerBoardVersionAdapter(context, cabinetInfo.checkerBoardLists, true)
                findViewById<RecyclerView>(R.id.rcv_checker_board_hardware_version).adapter = checkerBoardHardwareAdapter
                findViewById<RecyclerView>(R.id.rcv_checker_board_hardware_version).layoutManager = LinearLayoutManager(context)
                checkerBoardSoftwareAdapter = CheckerBoardVersionAdapter(context, cabinetInfo.checkerBoardLists, false)
                findViewById<RecyclerView>(R.id.rcv_checker_board_software_version).adapter = checkerBoardSoftwareAdapter
                findViewById<RecyclerView>(R.id.rcv_checker_board_software_version).layoutManager = LinearLayoutManager(context)
            }
            cabinetInfo?.run {
                // An empty but non-null list still creates and binds an adapter; only null skips
                // it.
                bmsUpgradePackageList?.run {
                    bmsUpgradePackageAdapter = BMSUpgradePackageAdapter(context, bmsUpgradePackageList!!)
                    findViewById<RecyclerView>(R.id.rcv_bms_upgrade_package).adapter = bmsUpgradePackageAdapter
                    findViewById<RecyclerView>(R.id.rcv_bms_upgrade_package).layoutManager = LinearLayoutManager(context)
                }
            }

            // Unlike the blocks above, this branch also handles an empty list: null or empty hides
            // the whole checker board cabinet info title section with GONE. Only a list with at
            // least one entry gets an adapter.
            if (checkerBoardCabinetInfos.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.checker_board_cabinet_info_title).visibility = View.GONE
            } else {
                cabinetInfo.checkerBoardCabinetInfos?.run {
                    checkerBoardCabinetInfoAdapter = CheckerBoardCabinetInfoAdapter(context, cabinetInfo.checkerBoardCabinetInfos!!)
                    findViewById<RecyclerView>(R.id.rcv_checker_board_cabinet_info).adapter = checkerBoardCabinetInfoAdapter
                    findViewById<RecyclerView>(R.id.rcv_checker_board_cabinet_info).layoutManager = LinearLayoutManager(context)
                }
            }

        }

        // For each reserve row, TextUtils.isEmpty is true for both null and zero length, so either
        // case shows the placeholder "----". Otherwise the field value is shown as it is.
        if (TextUtils.isEmpty(cabinetInfo.reserveString1)){
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText(cabinetInfo.reserveString1)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString1)){
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText(cabinetInfo.reserveString1)
        }

        if (TextUtils.isEmpty(cabinetInfo.reserveString1)){
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText(cabinetInfo.reserveString1)
        }

        if (TextUtils.isEmpty(cabinetInfo.reserveString1)){
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText(cabinetInfo.reserveString1)
        }

        if (TextUtils.isEmpty(cabinetInfo.reserveString1)){
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_1).setRightText(cabinetInfo.reserveString1)
        }

        // The remaining reserve string fields, 2 to 8, each map to their own row with the same
        // placeholder rule.
        if (TextUtils.isEmpty(cabinetInfo.reserveString2)){
            findViewById<ItemSettingOption>(R.id.reserve_string_2).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_2).setRightText(cabinetInfo.reserveString2)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString3)){
            findViewById<ItemSettingOption>(R.id.reserve_string_3).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_3).setRightText(cabinetInfo.reserveString3)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString4)){
            findViewById<ItemSettingOption>(R.id.reserve_string_4).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_4).setRightText(cabinetInfo.reserveString4)
        }

        if (TextUtils.isEmpty(cabinetInfo.reserveString5)){
            findViewById<ItemSettingOption>(R.id.reserve_string_5).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_5).setRightText(cabinetInfo.reserveString5)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString6)){
            findViewById<ItemSettingOption>(R.id.reserve_string_6).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_6).setRightText(cabinetInfo.reserveString6)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString7)){
            findViewById<ItemSettingOption>(R.id.reserve_string_7).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_7).setRightText(cabinetInfo.reserveString7)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveString8)){
            findViewById<ItemSettingOption>(R.id.reserve_string_8).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_string_8).setRightText(cabinetInfo.reserveString8)
        }
        // The reserve int rows, 1 to 7, use the same isEmpty test and "----" placeholder as the
        // string rows.
        if (TextUtils.isEmpty(cabinetInfo.reserveInt1)){
            findViewById<ItemSettingOption>(R.id.reserve_int_1).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_1).setRightText(cabinetInfo.reserveInt1)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt2)){
            findViewById<ItemSettingOption>(R.id.reserve_int_2).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_2).setRightText(cabinetInfo.reserveInt2)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt3)){
            findViewById<ItemSettingOption>(R.id.reserve_int_3).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_3).setRightText(cabinetInfo.reserveInt3)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt4)){
            findViewById<ItemSettingOption>(R.id.reserve_int_4).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_4).setRightText(cabinetInfo.reserveInt4)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt5)){
            findViewById<ItemSettingOption>(R.id.reserve_int_5).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_5).setRightText(cabinetInfo.reserveInt5)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt6)){
            findViewById<ItemSettingOption>(R.id.reserve_int_6).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_6).setRightText(cabinetInfo.reserveInt6)
        }
        if (TextUtils.isEmpty(cabinetInfo.reserveInt7)){
            findViewById<ItemSettingOption>(R.id.reserve_int_7).setRightText("----")
        }else {
            findViewById<ItemSettingOption>(R.id.reserve_int_7).setRightText(cabinetInfo.reserveInt7)
        }


    }

    /**
     * Two requests run in order. The warehouse list is requested first, at the bottom of this
     * method. Each time a list arrives, the observer updates the adapter and then requests checker
     * board cabinet info with the same serial and type codes.
     */
    override fun observeLiveData() {
        vm.wareHouseList.observe(this) {
            // A null emission skips the adapter update, but the follow-up request below still
            // runs.
            it?.run {
                wareHouseInfoAdapter.updateList(it)
            }
            // Runs on every emission of wareHouseList, so each warehouse list delivery triggers
            // one more checker board request.
            vm.getCheckerBoardCabinetInfo(sn, searchType, snType)
        }
        vm.cabinetCheckerBoardInfo.observe(this) { }
        // Without a warehouse number no request is made, so the warehouse list and the chained
        // checker board request never start.
        cabinetInfo.warehouseNumber?.run {
            // The warehouse number is converted with toInt() before it is passed to the view
            // model.
            vm.getWareHouseList(sn, searchType, snType, cabinetInfo.warehouseNumber!!.toInt())
        }
    }

    override fun removeObserverLiveData() {

    }

    companion object {
        /**
         * Builds the Intent that initData reads back. The extra names "sn", "searchType", "snType"
         * and "cabinetInfo" must stay in step with that method, and cabinetInfo is stored as a
         * Parcelable extra.
         */
        fun getIntent(context: Context, sn: String, searchType: Int, snType: Int, cabinetInfo: CabinetInfo): Intent {
            val i = Intent(context, ProductInformationActivity::class.java)
            i.putExtra("sn", sn);
            i.putExtra("searchType", searchType)
            i.putExtra("snType", snType)
            i.putExtra("cabinetInfo", cabinetInfo)
            return i
        }
    }

}
