/*
 * Runs a two-step pick-then-crop flow through onActivityResult. choosePic records the listener and
 * opens the system picker under REQUEST_CODE_PICK_PICTURE. The picked URI goes to vm.crop, and the
 * crop result, which arrives under REQUEST_CODE_CROP, is read back from vm.mUriTempFile. The
 * listener gets the decoded bitmap first and then the path. A listener passed to choosePic
 * replaces the default and stays until the next choosePic call.
 */
package com.velrivik.base

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore

/**
 * Picks a picture from the album and crops it (BaseChoosePictureVM.crop); the result goes to the
 * ChoosePicListener given to choosePic, by default to this activity's handlerPicBitmap and
 * handlerPicPath, which keep it in mBitmap and mImgPath.
 */
abstract class BaseChoosePictureActivity<VM : BaseChoosePictureVM> : BaseActivity<VM>() {

    interface ChoosePicListener {
        fun handlerPicBitmap(mBitmap: Bitmap?)
        fun handlerPicPath(imgPath: String)
    }

    var mBitmap: Bitmap? = null
    var mImgPath: String? = null
    private val ownListener = object : ChoosePicListener {
        override fun handlerPicBitmap(mBitmap: Bitmap?) = this@BaseChoosePictureActivity.handlerPicBitmap(mBitmap)
        override fun handlerPicPath(imgPath: String) = this@BaseChoosePictureActivity.handlerPicPath(imgPath)
    }
    private var choosePicListener: ChoosePicListener = ownListener

    override fun observeLiveData() {}

    fun choosePic() = choosePic(ownListener)

    fun choosePic(listener: ChoosePicListener) {
        choosePicListener = listener
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE)
    }

    fun scan() {
        jumpToScanActivity()
    }

    /**
     * Empty by default, so scan() does nothing unless a subclass overrides this.
     */
    open fun jumpToScanActivity() {}

    open fun handlerPicBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
    }

    open fun handlerPicPath(path: String) {
        mImgPath = path
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick or crop ends the flow silently, and the listener gets no
        // call.
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            vm.crop(this, data?.data)
        } else if (requestCode == REQUEST_CODE_CROP) {
            val uri = vm.mUriTempFile ?: return
            // bitmap is null when openInputStream returns null or decodeStream cannot decode the
            // data, and the listener still receives that null.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            choosePicListener.handlerPicBitmap(bitmap)
            uri.path?.let { choosePicListener.handlerPicPath(it) }
        }
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell the pick result from the crop result.
         */
        const val REQUEST_CODE_PICK_PICTURE = 0x02c0
        /** The request code BaseChoosePictureVM.crop starts the crop with. */
        const val REQUEST_CODE_CROP = 0x02c1
    }
}
