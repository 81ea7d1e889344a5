/*
 * Handles a QR scan used to find a device: it pulls a serial number out of the scanned text, asks
 * ScanSearchDeviceVM to search for it, and opens the cabinet detail screen on success. Failures
 * and unreadable codes appear in one shared tip dialog, whose button dismisses it and restarts
 * scanning. initData builds that dialog and reads the permission list passed on to the detail
 * screen.
 */
package com.velrivik.tsmart.device.ui.search.scan

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.net.Uri
import android.view.View
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.BaseScanQrActivity
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.sdk.entitys.SearchDeviceResult
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.CommonService
import timber.log.Timber

@Route(path = "/device/ScanDeviceQRActivity")
class ScanSearchDeviceActivity : BaseScanQrActivity<ScanSearchDeviceVM>() {

    private lateinit var permissionList: ArrayList<UserPermission>
    lateinit var resultTipsDialogData: DialogCommonData
    private lateinit var sn: String

    override fun initData() {
        super.initData()
        // The launching intent must carry a "permissions" extra; without it the !! throws.
        permissionList = intent.getParcelableArrayListExtra("permissions")!!
        resultTipsDialogData = DialogCommonData()
        resultTipsDialogData.title = getString(R.string.tips)
        resultTipsDialogData.leftBtnText = getString(R.string.i_got_it)
        resultTipsDialogData.leftTextColorRes = R.color.colorAccent
        resultTipsDialogData.canceledOnTouchOutside = false
        resultTipsDialogData.leftClick = View.OnClickListener { view: View? ->
            DialogUtil.dismissDialog()
            this.scanAgain()
        }
    }

    override fun observeLiveData() {
        vm!!.searchFail.observe(this) {
            // Turns the numeric failure code into a readable message through CommonService before
            // showing the dialog.
            resultTipsDialogData.msg = CloudInterfaceFactory.getInstance().getService(
                CommonService::class.java
            ).getErrorReason(it)
            DialogUtil.showCommonTipDialog(this, resultTipsDialogData)
        }

        vm!!.searchSuccess.observe(this) { result: SearchDeviceResult? ->
            if (result != null) {
                // Passes the serial number stored by handleResult, along with the result's type
                // and snType converted to Int.
                startActivity(
                    CabinetDetailActivity.getIntent(
                        this,
                        sn,
                        result.type.toInt(),
                        result.snType.toInt(),
                        permissionList
                    )
                )
                // Reports success to the screen that started this one before closing.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun removeObserverLiveData() {

    }

    override fun handleResult(result: String?) {
        if (result == null) {
            resultTipsDialogData.msg = getString(R.string.net_scan_photo_format_error)
            DialogUtil.showCommonTipDialog(this, resultTipsDialogData)
        } else {
            var uriCabinet: Uri? = null
            try {
                // Characters up to and including a space are trimmed first. Any parse or lookup
                // error below is only logged, which leaves sn null so that the raw text is used
                // instead.
                uriCabinet = Uri.parse(result.trim { it <= ' ' })
                Timber.d("1. parse uri: $uriCabinet")
            } catch (e: Exception) {
                Timber.w(e)
            }
            var sn: String? = null
            if (uriCabinet != null) {
                try {
                    // Both spellings of the query key are tried: a URI whose query is
                    // cabinetSN=ABC yields "ABC". cabinetSn is looked up only when cabinetSN is
                    // absent.
                    sn = uriCabinet.getQueryParameter("cabinetSN")
                    Timber.d("2. query cabinetSN: " + sn)
                } catch (e: Exception) {
                    Timber.w(e)
                }
                if (sn == null) {
                    try {
                        sn = uriCabinet.getQueryParameter("cabinetSn")
                        Timber.d("3. query cabinetSn: " + sn)
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                }
                if (sn != null) {
                    // The local sn shadows the property; this.sn is the field later passed to the
                    // detail screen. Scanned text with neither key, such as a bare serial, is kept
                    // whole.
                    this.sn = sn
                } else {
                    this.sn = result
                }
            } else {
                this.sn = result
            }
            Timber.tag("SNLog").i("sn == " + this.sn)
            vm!!.searchDevice(this.sn.trim { it <= ' ' })
        }
    }

    override fun scanFail(result: String?) {
        resultTipsDialogData.msg = result
        DialogUtil.showCommonTipDialog(this, resultTipsDialogData)
    }
}
