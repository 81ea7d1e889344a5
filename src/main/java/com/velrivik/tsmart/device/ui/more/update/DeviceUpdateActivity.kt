/*
 * Screen that looks up a firmware upgrade mission for a device, shows its target and current
 * versions and notes, and lets the user start it. After the upgrade it checks whether the version
 * the device reports matches the mission's target. The launch extras, set by getIntent, are read
 * in initData before the view model is initialised, and the "currentSta" extra picks the first
 * button state. observeLiveData registers the observers that drive the flow: mission, then state
 * query; start, then result; finish, then version check. firmwareUpdateUI turns a status code into
 * the button and progress state.
 */
package com.velrivik.tsmart.device.ui.more.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.DataAnalysisUtils
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission

class DeviceUpdateActivity : BaseActivity<DeviceUpdateVM>() {

    /**
     * Both are read with !! in initData, so the activity must be started with the "sn" and
     * "hardwareCode" extras, as getIntent always supplies.
     */
    private lateinit var sn : String
    /**
     * Last mission that is not finished; while it is null the update tap and the version check do
     * nothing. A later null or finished reply does not clear it.
     */
    private var mission: DeviceUpgradeMission?=null
    /**
     * Both stay -1 when the extra is absent and are passed to vm.init as is.
     */
    private var searchType : Int = -1
    private var snType : Int = -1
    private lateinit var hardwareCode : String
    override fun getCenterLayoutId(): Int = R.layout.device_activity_firmware_update

    override fun initData() {
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType",-1)
        snType = intent.getIntExtra("snType",-1)
        hardwareCode = intent.getStringExtra("hardwareCode")!!
        vm.init(sn,searchType,snType)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.more_device_update))
        // The checking panel stays visible until checkingUpgradeMission reports false.
        findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_update).setOnClickListener(this)
        val currentSta = intent.getStringExtra("currentSta")
        if(currentSta == null){
            firmwareUpdateUI(-1)
        } else{
            Log.i("UpdateLog","currentSta $currentSta")
            // Only the exact text "1" starts in the updating state; null or any other value shows
            // the idle button.
            if(currentSta == "1"){
                firmwareUpdateUI(0)
            } else{
                firmwareUpdateUI(-1)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        vm.checkingUpgradeMission.observe(this){
            if (it) {
                findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.GONE
            }
        }
        vm.upgradeMissionLiveData.observe(this){
            // A null mission and upgradeStatus 100 are both shown as already on the latest
            // version, with the update button and notes hidden.
            if(it == null || it.upgradeStatus == 100){
                findViewById<View>(R.id.layout_latest_version).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_update_tips).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_update).visibility = View.GONE
                findViewById<ScrollView>(R.id.scroll_update_content).visibility = View.GONE
            }else{
                mission = it
                findViewById<View>(R.id.layout_latest_version).visibility = View.GONE
                findViewById<TextView>(R.id.tv_update_tips).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_update).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.scroll_update_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mission_version).
                text = String.format(getString(R.string.latest_version_format),it.upgradeTask.endVersion)
                findViewById<TextView>(R.id.tv_current_version).
                text = String.format(getString(R.string.current_version_format), it.upgradeTask.startVersion)
                findViewById<TextView>(R.id.tv_update_content).text = it.upgradeTask.remark
                intent.getStringExtra("currentSta")
                Log.i("UpdateLog","upgradeMissionLiveData vm.getUpgradeState() ")
                // Once a pending mission is known, the device's upgrade state is queried; the
                // answer comes back through currentStateLiveData.
                vm.getUpgradeState()
            }
        }
        vm.upgradeDeviceResult.observe(this){
            // On success the screen stays in the updating state and polls the state again; on
            // failure the button is re-enabled.
            if(it){
                playToast(R.string.send_update_mission_success)
                firmwareUpdateUI(0)
                vm.getUpgradeState()
                dismissLoading()
            }else{
                playToast(R.string.device_state_did_not_update)
                firmwareUpdateUI(-1)
            }
        }
        vm.upgradeFinished.observe(this){
            if(it){
                // Only true asks for the device version; the answer comes back through
                // currentVersion.
                vm.getCurrentVersion_2()
            }
        }

        vm.currentVersion.observe(this){
            if(mission == null || it == null) return@observe
            // The device value is converted by DataAnalysisUtils into the same form as endVersion
            // before comparing with ==; a match closes the screen, a mismatch reports failure and
            // re-enables the button.
            if (mission!!.upgradeTask.endVersion == DataAnalysisUtils.versionNumberToPackageVersion(it.toInt())) {
                playToast(getString(R.string.device_list_more_update_sucess))
                finish()
            } else {
                playToast(getString(R.string.device_list_more_update_fail))
                firmwareUpdateUI(-1)
            }
        }

        vm.currentStateLiveData.observe(this){
            if(it == null) return@observe
            // Same rule as initUi: "1" means updating, any other non-null value means idle.
            if(it == "1") {
                firmwareUpdateUI(0)
            }else{
                firmwareUpdateUI(-1)
            }
        }


        // Called after every observer above is registered, starting the chain with the mission
        // lookup.
        vm.getUpgradeMission(hardwareCode)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_back -> {
                onBackPressed()
            }

            R.id.cl_update -> {
                // A tap with no mission is ignored; otherwise the button is disabled at once, so
                // repeated taps send nothing until a false result or a state other than "1"
                // re-enables it.
                mission?.let {
                    vm.firmwareUpdate(hardwareCode, it.upgradeTask.id)
                    firmwareUpdateUI(0)
                }
            }
        }
    }


    override fun removeObserverLiveData() {
        // Stops the view model's state checking when observers are removed; release runs in
        // onDestroy after super.
        vm.stopCheckState()
    }
    override fun onDestroy() {
        super.onDestroy()
        vm.release()
    }

    /**
     * Status 0 disables the button, shows progress and sets vm.waitForFinish; 100, -99, -2 and -1
     * re-enable the button and hide progress, 100 also shows a success toast and -2 uses resend
     * wording; any other value changes nothing.
     */
    private fun firmwareUpdateUI(status: Int) {
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.tv_update_tips).text = getString(R.string.device_list_more_update_tips)
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = false
                findViewById<TextView>(R.id.text_update).text = getString(R.string.device_list_more_updating2)
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                vm.waitForFinish = true
                Log.i("UpdateLog","firmwareUpdateUI vm.getUpgradeState() ")
            }

            100 -> {
                findViewById<TextView>(R.id.tv_update_tips).text = getString(R.string.device_list_more_update_tips)
                playToast(getString(R.string.device_list_more_update_sucess))
                findViewById<TextView>(R.id.text_update).text = getString(R.string.upgrade_now)
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            -99 -> {
                findViewById<TextView>(R.id.tv_update_tips).text = getString(R.string.device_list_more_update_tips)
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                findViewById<TextView>(R.id.text_update).text = getString(R.string.upgrade_now)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            -2 -> {
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                findViewById<TextView>(R.id.tv_update_tips).text = getString(R.string.device_update_resend_tips)
                findViewById<TextView>(R.id.text_update).text = getString(R.string.resend)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            -1 -> {
                findViewById<TextView>(R.id.tv_update_tips).text = getString(R.string.device_list_more_update_tips)
                findViewById<TextView>(R.id.text_update).text = getString(R.string.upgrade_now)
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * currentSta may be null, which initUi treats the same as not updating.
         */
        fun getIntent(
            context: Context,
            sn : String,
            searchType : Int,
            snType : Int,
            hardwareCode : String,
            currentSta : String?,
        ): Intent {
            val intent = Intent(context, DeviceUpdateActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType",searchType)
            intent.putExtra("snType",snType)
            intent.putExtra("hardwareCode",hardwareCode)
            intent.putExtra("currentSta",currentSta)
            return intent
        }
    }

}
