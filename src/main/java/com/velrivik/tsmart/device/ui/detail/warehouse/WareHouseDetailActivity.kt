/*
 * Shows one battery warehouse's detail screen and lets the user start a local BMS upgrade. It
 * takes the warehouse record from the launching intent and draws the battery widget and BMS
 * version from it. It then asks WareHouseDetailVM for the live attributes. Each attribute row is
 * shown only if its id came back in attributesIds, and its text is read from vm.dataMap. The
 * upgrade button sends a write through the view model, and settingFinish reports success.
 */
package com.velrivik.tsmart.device.ui.detail.warehouse

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.core.view.isVisible

import com.velrivik.base.BaseActivity
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.DataAnalysisUtils
import com.velrivik.tsmart.device.view.BatteryView
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo

class WareHouseDetailActivity : BaseActivity<WareHouseDetailVM>() {

    /**
     * Stays -1 if the intent has no "searchType" extra; it is passed on unchanged to getInfo.
     */
    private var searchType: Int = -1

    private lateinit var sn: String

    private lateinit var wareHouseInfo: WareHouseInfo

    /**
     * Defaults to true when the extra is missing. It is only used to draw the battery widget.
     */
    private var isOnline = true

    private var snType = -1

    companion object {
        /**
         * Packs the five values under the keys initData reads back, so a key renamed here must be
         * renamed there too.
         */
        fun getIntent(
            context: Context,
            sn: String,
            searchType: Int,
            snType: Int,
            isOnline: Boolean,
            wareHouseInfo: WareHouseInfo
        ): Intent {
            val intent = Intent(context, WareHouseDetailActivity::class.java)

            intent.putExtra("sn", sn)

            intent.putExtra("searchType", searchType)

            intent.putExtra("snType", snType)

            intent.putExtra("isOnline", isOnline)

            intent.putExtra("wareHouseInfo", wareHouseInfo)

            return intent

        }
    }

    override fun getCenterLayoutId(): Int = R.layout.device_activity_warehouse_detail

    /**
     * Must run before initUi, which reads wareHouseInfo without checking whether it is set.
     */
    override fun initData() {
        super.initData()

        // The "sn" and "wareHouseInfo" extras are required; if either is absent, the !! throws and
        // the activity does not start.
        sn = intent.getStringExtra("sn")!!

        searchType = intent.getIntExtra("searchType", -1)

        snType = intent.getIntExtra("snType", -1)

        wareHouseInfo = intent.getParcelableExtra("wareHouseInfo")!!

        isOnline = intent.getBooleanExtra("isOnline", true)

        // The warehouse number becomes the suffix of every requested attribute id, so this screen
        // only ever sees data for that one warehouse.
        vm.getInfo(sn, searchType, snType, wareHouseInfo.number)
    }

    override fun initUi() {
        super.initUi()

        mTitleBar.tv_title?.setText(R.string.ware_house_detail)

        // The battery widget depends on warehouseStatus: 0 hides it, 5 shows it only when a
        // battery code exists, and every other value shows it.
        when (wareHouseInfo.warehouseStatus) {

            0 -> {

                findViewById<BatteryView>(R.id.battery).isVisible = false
            }
            5 -> {

                if (TextUtils.isEmpty(wareHouseInfo!!.batteryCode)) {

                    findViewById<BatteryView>(R.id.battery).isVisible = false

                } else {
                    findViewById<BatteryView>(R.id.battery).isVisible = true

                    if (wareHouseInfo.warehouseStatus == 2) {
                        findViewById<BatteryView>(R.id.battery).setIsChanging(false)

                    } else {
                        findViewById<BatteryView>(R.id.battery).setIsChanging(true)

                    }

                    findViewById<BatteryView>(R.id.battery).setSoc(wareHouseInfo.soc?.toInt()!!)

                    findViewById<BatteryView>(R.id.battery).setIsOnline(isOnline)
                }
            }

            else -> {

                // For any status other than 0 or 5, setIsChanging gets false only when the status
                // is 2 and true otherwise. For example, status 3 gives true.
                findViewById<BatteryView>(R.id.battery).isVisible = true

                if (wareHouseInfo.warehouseStatus == 2) {
                    findViewById<BatteryView>(R.id.battery).setIsChanging(false)

                } else {
                    findViewById<BatteryView>(R.id.battery).setIsChanging(true)

                }

                // soc must be non-null here; the !! throws otherwise.
                findViewById<BatteryView>(R.id.battery).setSoc(wareHouseInfo.soc?.toInt()!!)

                findViewById<BatteryView>(R.id.battery).setIsOnline(isOnline)
            }
        }

        // With no BMS version there is nothing to compare against, so "--" is shown and the
        // upgrade button is disabled.
        if (wareHouseInfo.bmsVersion == null) {

            findViewById<ItemSettingOption>(R.id.bms_software_version).setRightText("--")

            findViewById<TextView>(R.id.btn_local_upgrade).isEnabled = false

        } else {
            findViewById<TextView>(R.id.btn_local_upgrade).isEnabled = true

            findViewById<ItemSettingOption>(R.id.bms_software_version).setRightText(
                DataAnalysisUtils.getVersionCode(
                    wareHouseInfo.bmsVersion,
                    "S:"
                ).toString()
            )
        }

        // The listener is set even when the button is disabled. It sends the upgrade command to
        // this warehouse, and success comes back through settingFinish.
        findViewById<TextView>(R.id.btn_local_upgrade).setOnClickListener {
            vm.update(sn, wareHouseInfo.number)
        }
    }

    /**
     * Runs each time getInfo posts a new id list. All seven rows follow the same pattern: hidden
     * if their id is missing, "--" if the value is missing or empty, and otherwise the value with
     * a unit or label.
     */
    override fun observeLiveData() {

        vm.attributesIds.observe(this, {

            findViewById<ItemSettingOption>(R.id.bms_board_temp).apply {

                // Builds the key from the view's tag plus the warehouse number. For example, a tag
                // "app_WarehouseMOSTemper" with number 2 gives "app_WarehouseMOSTemper2". It must
                // match an id built in getInfo.
                val tag = tag.toString() + wareHouseInfo.number

                // The list holds only ids whose value was not null in the response, so a missing
                // attribute hides the row instead of showing "--".
                if (it.contains(tag)) {
                    isVisible = true

                    // dataMap is never cleared, so a key can stay here from an earlier response.
                    // The list check above still decides visibility.
                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {

                                setRightText("--")
                            } else {
                                setRightText(vm.dataMap[tag] + "℃")
                            }
                        }
                    } else {
                        setRightText("--")
                    }

                } else {
                    isVisible = false
                }
            }

            findViewById<ItemSettingOption>(R.id.heater_state).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {

                                setRightText("--")

                            } else {

                                // The heater value is parsed as an integer. "1" shows the open
                                // string and any other number shows the close string.
                                setRightText(
                                    if (vm.dataMap[tag]?.toInt() == 1) {
                                        context.getString(R.string.open)

                                    } else {
                                        context.getString(R.string.close)

                                    }
                                )
                            }
                        }

                    } else {
                        setRightText("--")
                    }

                } else {
                    isVisible = false
                }
            }

            findViewById<ItemSettingOption>(R.id.internal_temp).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {

                                setRightText("--")

                            } else {

                                setRightText(vm.dataMap[tag]+"℃")
                            }
                        }

                    } else {
                        setRightText("--")

                    }

                } else {
                    isVisible = false
                }
            }

            findViewById<ItemSettingOption>(R.id.highest_temp).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {
                                setRightText("--")

                            } else {
                                setRightText(vm.dataMap[tag]+"℃")

                            }
                        }
                    } else {
                        setRightText("--")

                    }

                } else {
                    isVisible = false
                }
            }

            findViewById<ItemSettingOption>(R.id.lowest_temp).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {
                                setRightText("--")

                            } else {
                                setRightText(vm.dataMap[tag]+"℃")

                            }
                        }
                    } else {
                        setRightText("--")

                    }

                } else {
                    isVisible = false
                }
            }

            // Cell voltages are shown as the raw value with "mV" added, without any scaling. For
            // example, "3300" becomes "3300mV".
            findViewById<ItemSettingOption>(R.id.highest_voltage).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {
                                setRightText("--")

                            } else {
                                setRightText(vm.dataMap[tag]+"mV")

                            }
                        }
                    } else {
                        setRightText("--")

                    }

                } else {
                    isVisible = false
                }
            }

            findViewById<ItemSettingOption>(R.id.lowest_voltage).apply {

                val tag = tag.toString() + wareHouseInfo.number

                if (it.contains(tag)) {
                    isVisible = true

                    if (vm.dataMap.containsKey(tag)) {

                        vm.dataMap[tag].isNullOrEmpty().let { b ->
                            if (b) {
                                setRightText("--")

                            } else {
                                setRightText(vm.dataMap[tag]+"mV")

                            }
                        }
                    } else {
                        setRightText("--")

                    }

                } else {
                    isVisible = false
                }
            }
        })

        // Fires once per successful update call and only shows a toast; the screen data is not
        // fetched again.
        vm.settingFinish.observe(this, {
            playToast(R.string.send_success)
        })
    }

    /**
     * Left empty because both observers are bound to this activity with observe(this, ...), so
     * LiveData detaches them when the activity is destroyed.
     */
    override fun removeObserverLiveData() {

    }

}
