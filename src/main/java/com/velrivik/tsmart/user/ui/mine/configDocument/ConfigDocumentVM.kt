/*
 * Backs a screen that lists local files and uploads them as product configuration. queryFile scans
 * the external storage root and posts the .xls and .pdf files it finds. An .xls passed to
 * analysisExceptionIndexData is turned into a JSON list from its first sheet and handed to
 * uploadExceptionIndex, while a .pdf goes straight to uploadUsingHelpFile, and loadProductList
 * fetches the product list. Results reach observers only through LiveData via postValue, so
 * background coroutines and cloud callbacks can publish them off the main thread. The loading flag
 * is raised when each operation starts and lowered when it finishes or fails.
 */
package com.velrivik.tsmart.user.ui.mine.configDocument

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.ExceptionIndex
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.sdk.service.CompanyService
import com.velrivik.tsmart.sdk.service.DeviceService
import java.io.File
import jxl.Workbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ConfigDocumentVM : BaseViewModel() {

    /**
     * Fixed external-storage root; all three listing steps in queryFile read this same directory
     * and never look into subfolders.
     */
    private val filePath = "/storage/emulated/0/"
    val usingHelpFilesLiveData = MutableLiveData<List<File>>()
    val exceptionIndexFilesLiveData = MutableLiveData<List<File>>()

    val uploadExceptionIndexResult = MutableLiveData<Boolean>()
    val uploadUsingHelpFileResult = MutableLiveData<Boolean>()
    val productListLiveData = MutableLiveData<ArrayList<Product>>()

    /**
     * Posted only with true, and only when filePath does not exist; in that case neither file list
     * is posted.
     */
    val noFileLiveData = MutableLiveData<Boolean>()
    /**
     * 查询手机里的文件
     */
    fun queryFile() {
        showLoading(true)
        // File I/O runs on the IO dispatcher, so every LiveData update inside uses postValue
        // rather than setValue.
        GlobalScope.launch(Dispatchers.IO) {
            val path = File(filePath)
            if (!path.exists()) {
                loadingShow.postValue(false)
                noFileLiveData.postValue(true)
                return@launch
            }

            val exceptionIndexFile = File(filePath)
            Log.i("ConfigDocLog", "exceptionIndexFile == $exceptionIndexFile")
            if (exceptionIndexFile.exists()) {
                try {
                    Log.i(
                        "ConfigDocLog",
                        "exceptionIndexFile.listFiles().size == ${exceptionIndexFile.listFiles().size}"
                    )
                    // Matches on the last four characters, case-sensitively: "codes.xls" is kept,
                    // while "codes.xlsx" (ending "xlsx") and "CODES.XLS" are not. Any exception
                    // here is only logged, and exceptionIndexFilesLiveData is then left unposted.
                    val files = exceptionIndexFile.listFiles().filter { file ->
                        file.name.takeLast(4) == ".xls"
                    }
                    exceptionIndexFilesLiveData.postValue(files)
                } catch (e: Exception) {
                    Log.i("ExceptionLog", e.toString())
                }
            } else {
                Log.i("ConfigDocLog", "文件不存在")
                exceptionIndexFilesLiveData.postValue(ArrayList())
            }

            val usingHelpFile = File(filePath)
            if (usingHelpFile.exists()) {
                // Uses the same exact, case-sensitive four-character suffix test, here for ".pdf".
                val files = usingHelpFile.listFiles().filter { file ->
                    file.name.takeLast(4) == ".pdf"
                }
                usingHelpFilesLiveData.postValue(files)
            } else {
                usingHelpFilesLiveData.postValue(ArrayList())
            }
            // Loading is cleared only after both lists have been posted.
            loadingShow.postValue(false)
        }
    }

    /**
     * 解析异常索引文件
     */

    fun analysisExceptionIndexData(productId: String, file: File) {
        showLoading(true)
        GlobalScope.launch(Dispatchers.IO) {
            // If the workbook cannot be opened, loading is cleared, the exception text is toasted
            // and nothing is uploaded.
            val wb = try {
                Workbook.getWorkbook(file)
            } catch (e: Exception) {
                loadingShow.postValue(false)
                toastShow.postValue(e.toString())
                return@launch
            }
            val sheet = wb.getSheet(0)
            val exceptionIndexList = ArrayList<ExceptionIndex>()
            // Row 0 is treated as a header and skipped. Each later row maps column 0 to index and
            // column 1 to type, both parsed as Int, and column 2 to describe; extra columns are
            // ignored. For example, a row "5", "2", "Overheat" yields index 5, type 2, describe
            // "Overheat". A row whose first or second cell is not an integer throws, is logged and
            // dropped, so the remaining rows are still uploaded.
            for (i in 1 until sheet.rows) {
                try {
                    val exceptionIndex = ExceptionIndex()
                    for (j in 0 until sheet.columns) {
                        when (j) {
                            0 -> exceptionIndex.index = sheet.getCell(j, i).contents.toInt()
                            1 -> exceptionIndex.type = sheet.getCell(j, i).contents.toInt()
                            2 -> exceptionIndex.describe = sheet.getCell(j, i).contents
                        }
                    }
                    exceptionIndexList.add(exceptionIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.i("ExceptionLog", e.toString())
                }
            }
            wb.close()
            // An empty or header-only sheet still serializes to an empty JSON array and is
            // uploaded. Loading stays on here; the upload callbacks clear it.
            val json = Gson().toJson(exceptionIndexList)
            uploadExceptionIndex(productId, json)
        }
    }

    /**
     * 上传异常索引JSON
     */
    private fun uploadExceptionIndex(productId: String, json: String) {
        // Called from the IO coroutine; its callbacks publish with postValue, so the thread they
        // run on does not matter.
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .configExceptionIndex(productId, json, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    uploadExceptionIndexResult.postValue(true)
                    loadingShow.postValue(false)
                }

                override fun onFailed(code: Int, errorReason: String) {
                    loadingShow.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    loadingShow.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * Sends the file itself without checking its type; success posts true to
     * uploadUsingHelpFileResult, and failure or exception toasts the reason.
     */
    fun uploadUsingHelpFile(productId: String, file: File) {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(DeviceService::class.java)
            .configUsingHelpFile(productId, file, object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    uploadUsingHelpFileResult.postValue(true)
                    loadingShow.postValue(false)
                }

                override fun onFailed(code: Int, errorReason: String) {
                    loadingShow.postValue(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    loadingShow.postValue(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    fun loadProductList() {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(CompanyService::class.java)
            .queryAllProductList(object : RequestCallback<ArrayList<Product>> {
                override fun onSuccess(param: ArrayList<Product>?) {
                    showLoading(false)
                    // param may be null, and it is posted as it is.
                    productListLiveData.postValue(param)
                }

                override fun onFailed(code: Int, errorReason: String) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}
