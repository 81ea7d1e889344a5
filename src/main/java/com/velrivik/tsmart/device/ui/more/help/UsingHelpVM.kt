/*
 * Downloads a help PDF into a fixed folder on external storage, renders each page to a bitmap, and
 * hands the list to the screen through pdfBitmapListLiveData. downloadFile shows loading and calls
 * downFile on an IO coroutine. downFile enqueues an okdownload task, and its taskEnd either
 * renders the file through getPdfBitmapList or reports failure. Each way out posts loadingShow
 * false, along with either the bitmaps or a loadFileFail value. The steps share only the fixed
 * folder and the file name, which is stored as "<name>.pdf".
 */
package com.velrivik.tsmart.device.ui.more.help

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.velrivik.base.BaseViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UsingHelpVM : BaseViewModel() {
    private val TAG = "UsingHelpVM"
    /**
     * The download target in downFile and the reader in getPdfBitmapList both build
     * "$path/$fileName.pdf", so the two must stay in step.
     */
    private val path = "/storage/emulated/0/Electric Cabinet/Using Help"
    val pdfBitmapListLiveData = MutableLiveData<ArrayList<Bitmap>>()
    val loadFileFail = MutableLiveData<Boolean>()
    /**
     * fileName has no extension; downFile and getPdfBitmapList each append ".pdf". The folder is
     * created if missing, and the first attempt always starts with retry false.
     */
    fun downloadFile(url: String, fileName: String) {
        showLoading(true)
        GlobalScope.launch(Dispatchers.IO) {
            val file = File(path)
            file.run {
                if (!exists()) {
                    mkdirs()
                }
            }
            downFile(url, fileName, file, false)
        }
    }

    private fun downFile(url: String, fileName: String, parentFile: File, retry: Boolean) {
        // setPassIfAlreadyCompleted(false) makes the task download again even when a completed
        // file already exists. Progress callbacks are spaced at least 30 ms apart. Only taskStart
        // and taskEnd do anything; every other callback returns at once.
        DownloadTask.Builder(url, parentFile)
            .setFilename("$fileName.pdf")
            .setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false)
            .build()
            .enqueue(object : DownloadListener {
                override fun taskStart(task: DownloadTask) {
                    Log.i(TAG, "taskStart: ")
                }

                override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, MutableList<String>>) {
                    return
                }

                override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, MutableList<String>>) {

                    return
                }

                override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {

                    return
                }

                override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
                    return
                }

                override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {

                    return
                }

                override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {

                    return
                }

                override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {

                    return
                }

                override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {

                    return
                }

                override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {

                    return
                }

                // Worked case: the first attempt ends with an IOException and no local file, so
                // downFile runs again with retry true. If that attempt also fails the same way,
                // loadFileFail is posted. A realCause that is not an IOException, including null,
                // goes straight to the else branch and fails at once.
                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    if (cause == EndCause.COMPLETED) {
                        getPdfBitmapList(fileName)
                    } else {
                        // On an I/O error fall back to an existing local copy, or retry the download once
                        when (realCause) {
                            is IOException -> {
                                // A copy left by an earlier run is rendered instead of reporting
                                // failure.
                                if (File("$path/$fileName.pdf").exists()) {
                                    getPdfBitmapList(fileName)
                                } else {
                                    if (!retry) {
                                        downFile(url, fileName, parentFile, true)
                                    } else {
                                        loadFileFail.postValue(true)
                                        loadingShow.postValue(false)
                                    }
                                }
                            }
                            else -> {
                                loadFileFail.postValue(true)
                                loadingShow.postValue(false)
                            }
                        }
                    }

                }
            })
    }

    /**
     * Runs on an IO coroutine and opens the file read-only. It renders every page in order into a
     * new list and posts the list; a PDF with zero pages posts an empty list. Any exception,
     * including a missing file, is logged and reported through loadFileFail with loading hidden.
     * use closes the descriptor after the renderer is closed.
     */
    fun getPdfBitmapList(fileName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ParcelFileDescriptor.open(File("$path/$fileName.pdf"), ParcelFileDescriptor.MODE_READ_ONLY).use { fileDescriptor ->
                    val renderer = PdfRenderer(fileDescriptor)
                    val bitmapList = ArrayList<Bitmap>()
                    try {
                        for (page in 0 until renderer.pageCount) {
                            bitmapList.add(renderer.openPage(page).renderPage())
                        }
                    } finally {
                        // Pages are closed one by one in renderPage, because PdfRenderer allows
                        // only one open page at a time. The renderer is closed after the last
                        // page, or on failure.
                        renderer.close()
                    }
                    // postValue is used because this code runs off the main thread.
                    pdfBitmapListLiveData.postValue(bitmapList)
                    loadingShow.postValue(false)
                }
            } catch (e: Exception) {
                Log.e(TAG, "getPdfBitmapList: ", e)
                loadFileFail.postValue(true)
                loadingShow.postValue(false)
            }
        }

    }

    /**
     * The bitmap matches the page's width and height. ARGB_8888 takes 4 bytes per pixel, so a
     * 612x792 page takes 612*792*4 = 1,938,816 bytes, about 1.9 MB. The page is closed in finally
     * even if rendering throws, so the next openPage can still succeed.
     */
    private fun PdfRenderer.Page.renderPage(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        } finally {
            close()
        }
        return bitmap
    }
}
