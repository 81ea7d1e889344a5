/*
 * Drives a device firmware-upgrade screen through cloud DeviceService calls and exposes each
 * result as LiveData. init must run first, because it stores the sn, search type and sn type that
 * every state and version query sends. getUpgradeMission fetches the offered mission.
 * firmwareUpdate submits it and then hands off to getUpgradeState, which re-queries the cabinet's
 * upgrade state every two seconds through refreshHandler. The flags sendingUpdateMission and
 * waitForFinish decide how each polled reply is read, and release stops further polling.
 */
package com.velrivik.tsmart.device.ui.more.update

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission
import com.velrivik.tsmart.sdk.service.DeviceService

class DeviceUpdateVM : BaseViewModel() {

    val upgradeMissionLiveData = MutableLiveData<DeviceUpgradeMission?>()
    /**
     * True while a mission lookup is in flight; every outcome resets it to false.
     */
    val checkingUpgradeMission = MutableLiveData<Boolean>()
    /**
     * True when the device reports state "1" after an upgrade request; false when the request or a
     * poll fails, or when the retries run out.
     */
    val upgradeDeviceResult = MutableLiveData<Boolean>()
    /**
     * Posted true once polling in waitForFinish mode reads state "0".
     */
    val upgradeFinished = MutableLiveData<Boolean>()
    val currentVersion = MutableLiveData<String>()
    /**
     * Raw state string from each poll reply that is not dropped after release.
     */
    val currentStateLiveData = MutableLiveData<String>()

    /**
     * Both stay -1 until init sets them, and are passed unchanged to getCabinetSingleInfo.
     */
    private var searchType = -1
    private var snType = -1

    /**
     * Calling getUpgradeState or getCurrentVersion_2 before init throws
     * UninitializedPropertyAccessException here.
     */
    private lateinit var sn: String

    /**
     * Set from firmwareUpdate until the confirmation poll ends; while it is set, a poll reply is
     * read as confirmation that the upgrade started.
     */
    private var sendingUpdateMission = false
    private var released = false
    /**
     * Counts unconfirmed poll replies while sendingUpdateMission is set; firmwareUpdate resets it
     * to 0.
     */
    private var checkTime = 0
    /**
     * Set from outside to keep polling until the state reads "0", and cleared when that happens;
     * it only counts while sendingUpdateMission is false.
     */
    var waitForFinish = false

    /**
     * Delay in milliseconds between polls.
     */
    private val checkStateDelay = 2 * 1000L

    fun init(sn: String, type: Int, snType: Int) {
        this.sn = sn
        this.searchType = type
        this.snType = snType
    }

    fun getUpgradeMission(hardwareCode: String) {
        checkingUpgradeMission.postValue(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .getDeviceUpgradeMission(hardwareCode, object :
                RequestCallback<ArrayList<DeviceUpgradeMission>> {
                override fun onSuccess(param: ArrayList<DeviceUpgradeMission>?) {
                    checkingUpgradeMission.postValue(false)
                    // Takes the first mission, or null when the list is null or empty.
                    upgradeMissionLiveData.postValue(if (!param.isNullOrEmpty() && param.size > 0) param[0] else null)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    checkingUpgradeMission.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    checkingUpgradeMission.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    // Re-polls the state while an upgrade is being sent (up to 5 retries) or while waiting for it to finish
    fun getUpgradeState() {
        val service = CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
        service.getCabinetSingleInfo(
            sn, searchType, snType, "app_cabinetUpgradeState", object :
                RequestCallback<String> {
                override fun onSuccess(param: String?) {
                    // After release a late reply is dropped entirely, so it neither reschedules a
                    // poll nor posts state.
                    if (released) return
                    Log.i("UpdateLog", "sendingUpdateMission $sendingUpdateMission")
                    Log.i("UpdateLog", "sta $param")
                    if (sendingUpdateMission) {
                        if (param != null && param == "1") {
                            sendingUpdateMission = false
                            showLoading(false)
                            upgradeDeviceResult.postValue(true)
                        } else {
                            Log.i("UpdateLog", "checkTime $checkTime")
                            // Example: firmwareUpdate starts at checkTime 0; non-"1" replies seen
                            // at 0 through 4 each bump it and schedule another poll, and the reply
                            // seen at 5 ends with false, so six queries with about ten seconds of
                            // delays.
                            if (checkTime == 5) {
                                sendingUpdateMission = false
                                showLoading(false)
                                upgradeDeviceResult.postValue(false)
                            } else {
                                checkTime++
                                refreshHandler.removeMessages(1)
                                refreshHandler.sendEmptyMessageDelayed(1, checkStateDelay)
                            }
                        }
                    } else if (waitForFinish) {
                        if (param != null && param == "0") {
                            waitForFinish = false
                            upgradeFinished.postValue(true)
                        } else {
                            refreshHandler.removeMessages(1)
                            refreshHandler.sendEmptyMessageDelayed(1, checkStateDelay)
                        }
                    } else {
                        // Outside both modes, state "1" keeps polling so currentStateLiveData
                        // follows an upgrade already running; any other value lets polling stop.
                        if (param != null && param == "1") {
                            refreshHandler.removeMessages(1)
                            refreshHandler.sendEmptyMessageDelayed(1, checkStateDelay)
                        }
                    }
                    currentStateLiveData.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    // A failed poll only ends the send phase; in the other modes no new poll is
                    // scheduled, so polling stops.
                    if (sendingUpdateMission) {
                        sendingUpdateMission = false
                        showLoading(false)
                        upgradeDeviceResult.postValue(false)
                    }
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    if (sendingUpdateMission) {
                        sendingUpdateMission = false
                        showLoading(false)
                        upgradeDeviceResult.postValue(false)
                    }
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun firmwareUpdate(hardwareCode: String, taskId: String) {
        Log.i("UpdateLog", "set sendingUpdateMission = true")
        // Set before the request so the poll started by onSuccess is read as confirmation.
        sendingUpdateMission = true
        checkTime = 0
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .upgradeDevice(hardwareCode, taskId, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    // A successful request alone does not post upgradeDeviceResult; the state poll
                    // decides it.
                    getUpgradeState()
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    sendingUpdateMission = false
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    sendingUpdateMission = false
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun stopCheckState() {
        // Drops only the pending poll; unlike release, a reply already in flight may still
        // schedule another.
        refreshHandler.removeMessages(1)
    }

    /**
     * Every message triggers one state query, and only what=1 is ever sent; the no-argument
     * Handler binds to the looper of the thread that constructs the view model.
     */
    private val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getUpgradeState()
        }
    }

    fun getCurrentVersion_2() {
        val service = CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
        service.getCabinetSingleInfo(
            sn,
            searchType,
            snType,
            "app_cabinetProgramVersion",
            object : RequestCallback<String> {
                override fun onSuccess(param: String?) {
                    // Posts the raw version string, which may be null.
                    currentVersion.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun release() {
        // This drops the pending poll. A reply already in flight no longer schedules a new
        // one.
        released = true
        refreshHandler.removeMessages(1)
    }
}
