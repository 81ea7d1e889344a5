/*
 * Base view model for choosing and cropping a picture. crop normalizes the source URI, starts the
 * system crop activity with a fixed square output, and records the output file in mUriTempFile so
 * the caller can find the result after the activity returns. The two authority checks and
 * getImageUrlWithAuthority turn provider URIs into something the crop intent can read. saveFile
 * hands a bitmap to FileUtil together with saveFileResult.
 */
package com.velrivik.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.FileUtil
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

abstract class BaseChoosePictureVM : BaseViewModel() {
    var mUriTempFile: Uri? = null
    var saveFileResult = MutableLiveData<Boolean>()
    /**
     * The source becomes a string in one of three ways: the last path segment for the first
     * authority, a newly inserted media-store copy for the second, and toString for any other URI.
     */
    fun crop(activity: Activity, uri0: Uri?) {
        var uri1: String?
        if (isGooglePhotosUri(uri0)) {
            uri1 = uri0?.lastPathSegment
        } else if (isGooglePlayPhotosUri(uri0)) {
            uri1 = getImageUrlWithAuthority(activity, uri0)
        } else {
            uri1 = uri0.toString()
        }
        val intent = Intent("com.android.camera.action.CROP")

        val uri = Uri.parse(uri1)
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250)
        intent.putExtra("outputY", 250)
        intent.putExtra("outputFormat", "JPEG")

        // The crop writes small.jpg at the external storage root, and mUriTempFile keeps that
        // location for the caller's result handling.
        mUriTempFile = Uri.parse(
            "file:///" + Environment.getExternalStorageDirectory().path + "/small.jpg"
        )

        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            mUriTempFile
        )

        intent.putExtra("noFaceDetection", true) // no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        // The caller's onActivityResult must match this request code to pick up the cropped file.
        activity.startActivityForResult(intent, 0x02c1)
    }

    fun saveFile(fileName: String, mBitmap: Bitmap?) {
        // A null bitmap returns early, so saveFileResult receives no new value.
        mBitmap ?: return
        FileUtil.save(fileName, mBitmap, saveFileResult)
    }

    fun starAppSetting(activity: Activity) {
        // The package: scheme with this app's name opens the system details page for this app.
        val packageURI = Uri.parse("package:" + activity.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        activity.startActivity(intent)
    }

    open fun isGooglePhotosUri(uri: Uri?): Boolean {
        return "com.google.android.apps.photos.content" == uri?.authority
    }

    open fun isGooglePlayPhotosUri(uri: Uri?): Boolean {
        return "com.google.android.apps.photos.contentprovider" == uri?.authority
    }

    /**
     * Returns null when the URI has no authority, when the stream cannot be opened, or when it
     * does not decode to a bitmap; the finally block closes the stream on every path, including
     * the early return.
     */
    open fun getImageUrlWithAuthority(context: Context, uri: Uri?): String? {
        var inputStream: InputStream? = null
        if (uri?.authority != null) {
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                val bmp = BitmapFactory.decodeStream(inputStream) ?: return null
                return writeToTempImageAndGetPathUri(context, bmp).toString()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return null
    }

    open fun writeToTempImageAndGetPathUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage stores the bitmap in the shared image store under the title "Title" and
        // returns the new entry's URI as a string, which is parsed back.
        val path =
            MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }
}
