/*
 * Runs a QR scanner. Frames from the camera are decoded by a CaptureHelper, and a picture picked
 * from the gallery is decoded off the main thread. Camera results go from onResultCallback to
 * handleResult. The album button goes through storage-permission dialogs, then the image picker,
 * then a lookup of the file path, then two decoders, and ends at handleQrCode. Subclasses supply
 * handleResult and scanFail. initUi must create the helper before the lifecycle and touch
 * overrides use it. The dialog entities built in initData must exist before the album button is
 * tapped.
 */
package com.velrivik.base.views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.bertsir.zbar.utils.QRUtils
import com.king.zxing.CaptureHelper
import com.king.zxing.DecodeFormatManager
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.king.zxing.util.CodeUtils
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.R
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.SPHelper

/**
 * The casts to PermissionsManager.RequestPermissionCallBack below work only if this activity
 * implements that callback; otherwise they throw ClassCastException.
 */
abstract class BaseScanQrActivity <VM : BaseViewModel> : BaseActivity<VM>(), OnCaptureCallback {

    /**
     * This is assigned only in initScan. onResume, onPause, onDestroy and onTouchEvent use it
     * without checking, so initUi must run first.
     */
    private lateinit var mCaptureHelper: CaptureHelper

    companion object {
        private const val REQUEST_CODE_SELECT_PHOTO = 100
        private const val PERMISSION_REQUEST_STORAGE = 101
        private const val PERMISSION_REQUEST_CODE_CAMERA = 102
    }

    /**
     * This bottom dialog explains the storage permission. Its single agree button makes the real
     * system request and then closes the dialog.
     */
    private lateinit var storagePermissionEntity: DialogCommonData
    /**
     * This dialog is shown once the system will no longer ask. Cancel just closes it, and the
     * right button opens this app's settings page.
     */
    private lateinit var permissionEntity: DialogCommonData

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_scan_qr
    }

    override fun initData() {
        storagePermissionEntity = DialogCommonData()
        storagePermissionEntity.run {
            title = getString(R.string.user_file_permission)
            titleColor = ContextCompat.getColor(this@BaseScanQrActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_file_permission_tip), getString(R.string.app_name))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@BaseScanQrActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.user_agree)
            leftTextColorRes = R.color.color_text_garnet
            leftClick = View.OnClickListener {
                permissionsManager?.requestPermissions(PERMISSION_REQUEST_STORAGE, this@BaseScanQrActivity as PermissionsManager.RequestPermissionCallBack, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                DialogUtil.dismissDialog()
            }
        }

        permissionEntity = DialogCommonData()
        permissionEntity.run {
            title = getString(R.string.user_file_permission2)
            titleColor = ContextCompat.getColor(this@BaseScanQrActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_file_permission_tip2), getString(R.string.app_name))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@BaseScanQrActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            leftTextColorRes = R.color.color_text_hint
            rightBtnText = getString(R.string.go_setting)
            rightTextColorRes = R.color.color_text_garnet
            leftClick = View.OnClickListener {
                DialogUtil.dismissDialog()
            }
            rightClick = View.OnClickListener {
                DialogUtil.dismissDialog()
                starAppSetting(this@BaseScanQrActivity)
            }
        }
    }

    override fun initUi() {
        hintTitleView()
        // With the status bar view hidden, the title gets a top margin of statusBarHeight so it is
        // not drawn under the system status bar.
        layoutStatusBar?.visibility = View.GONE
        (findViewById<TextView>(R.id.text_title).layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
        initScan()
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_photo_album).setOnClickListener(this)
    }

    override fun onPermissionsSuccess(requestCode: Int) {
        when (requestCode) {
            PERMISSION_REQUEST_STORAGE -> {
                selectPhoto()
                // The flag is cleared whether the request succeeds or fails. It marks that the
                // user has been asked at least once, which onViewClick reads to choose between the
                // two dialogs.
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
            }
            PERMISSION_REQUEST_CODE_CAMERA -> {
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
            }
        }
    }

    override fun onPermissionsFailure(requestCode: Int) {
        when (requestCode) {
            PERMISSION_REQUEST_STORAGE -> {
                playToast(getString(R.string.net_permission_file))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
            }
            PERMISSION_REQUEST_CODE_CAMERA -> {
                playToast(getString(R.string.net_not_permission_camera))
                SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
            }
        }
    }

    /**
     * The message defaults to null. This class itself passes only the photo-format error text.
     */
    abstract fun scanFail(result: String? = null)

    /**
     * [初始化扫码]
     */
    private fun initScan() {
        // The helper binds the preview SurfaceView and the ViewfinderView overlay. The callback is
        // set before onCreate so that results reach onResultCallback.
        mCaptureHelper = CaptureHelper(
            this,
            findViewById<SurfaceView>(R.id.surfaceView),
            findViewById<ViewfinderView>(R.id.viewfinderView),
            null
        )
        mCaptureHelper.setOnCaptureCallback(this)
        mCaptureHelper.onCreate()
        mCaptureHelper
            .vibrate(true)//设置震动
            .fullScreenScan(true)//设置全屏识别
            .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)//设置只识别二维码
            .playBeep(true)//设置扫码成功后是否播放声音
            .continuousScan(true)//持续扫描
            .autoRestartPreviewAndDecode(false)//关闭自动重新预览和解码
    }

    /**
     * This restarts preview and decoding. The isInitialized guard makes it a no-op if it is called
     * before initScan has run.
     */
    protected open fun scanAgain() {
        if (::mCaptureHelper.isInitialized) {
            mCaptureHelper.restartPreviewAndDecode()
        }
    }

    /**
     * Camera results arrive here as the helper passes them, possibly null. Photo results are
     * non-empty and already trimmed.
     */
    abstract fun handleResult(result: String?)

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.image_back -> {
                onBackPressed()
            }
            R.id.tv_photo_album -> {
                //判断用户第二次是否选择拒绝获取权限，是则弹窗引导去设置打开
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", true)) {
                        DialogUtil.showCommonTipBottomDialog(this, storagePermissionEntity)
                    } else {
                        DialogUtil.showCommonTipDialog(this, permissionEntity)
                    }
                    return
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtil.showCommonTipDialog(this, permissionEntity)
                    return
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    DialogUtil.showCommonTipBottomDialog(this, storagePermissionEntity)
                } else {
                    permissionsManager?.requestPermissions(PERMISSION_REQUEST_STORAGE, this as PermissionsManager.RequestPermissionCallBack, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mCaptureHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCaptureHelper.onPause()
    }

    /**
     * Every camera result is handed on unchanged, and true is always returned to the helper.
     */
    override fun onResultCallback(result: String?): Boolean {
        handleResult(result)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mCaptureHelper.onDestroy()
    }

    /**
     * The event goes to the helper first and then to the normal activity handling, whose result is
     * returned.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        mCaptureHelper.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    private fun selectPhoto() {
        // The picker is not opened unless external storage is mounted; otherwise the user only
        // gets a toast.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            playToast(getString(R.string.net_scan_sd_card_unavailable))
            return
        }
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(this, REQUEST_CODE_SELECT_PHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
            when(resultCode) {
                RESULT_OK -> {
                    // If the picker returns RESULT_OK with null data, nothing happens.
                    data?.let {
                        val filePath = getRealFilePath(this, it.data)
                        if (filePath.isNullOrEmpty()) {
                            playToast(getString(R.string.net_scan_get_file_path_fail))
                        } else {
                            parsePhoto(filePath)
                        }
                    }
                }
                // Cancelling the picker closes the whole scan activity, not just the picker.
                RESULT_CANCELED -> finish()
                else -> {
                }
            }
        }
    }

    private fun getRealFilePath(c: Context, uri: Uri?): String? {
        // The `!!` throws if the picker result carries no URI. When the query returns no cursor,
        // the URI's own path is used instead.
        val cursor = c.contentResolver.query(uri!!, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        return if (cursor == null) {
            uri.path
        } else {
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // A missing DATA column (index -1) or an empty cursor gives null, which the caller
            // reports as a failure to get the file path.
            val filePath = if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            cursor.close()
            filePath
        }
    }

    private fun parsePhoto(path: String) {
        // Decoding runs on a new plain thread. If CodeUtils returns null or an empty string, the
        // QRUtils decoder tries the same file. The result is handed back on the UI thread.
        asyncThread(Runnable {
            var result = CodeUtils.parseCode(path)
            if (TextUtils.isEmpty(result)) {
                result = QRUtils.getInstance().decodeQRcode(path)
            }
            runOnUiThread {
                handleQrCode(result)
            }
        })
    }

    private fun asyncThread(runnable: Runnable) {
        Thread(runnable).start()
    }

    /**
     * Null or empty text means neither decoder found a code, so scanFail is called with the
     * format-error message. Otherwise surrounding whitespace is trimmed before the result is
     * delivered.
     */
    private fun handleQrCode(result: String?) {
        if (result.isNullOrEmpty()) {
            scanFail(getString(R.string.net_scan_photo_format_error))
        } else {
            handleResult(result.trim())
        }
    }

    private fun starAppSetting(activity: Activity) {
        // The "package:" URI with this app's package name makes the system open the details page
        // for this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + activity.packageName)
        intent.data = uri
        activity.startActivity(intent)
    }
}
