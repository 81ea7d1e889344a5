/*
 * Gives view models LiveData channels for asking their screen to show a toast or a loading dialog.
 */
package com.velrivik.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val toastShow = MutableLiveData<String>()
    val toastShowRes = MutableLiveData<Int>()
    val loadingShow = MutableLiveData<Boolean>()

    fun showLoading(b: Boolean) {
        // Skips a value equal to the current one so observers see only changes; setValue needs the
        // main thread.
        if (loadingShow.value == null || loadingShow.value != b)
            loadingShow.value = b
    }

    fun showToast(s: String) {
        toastShow.value = s
    }

    fun showToast(res: Int) {
        toastShowRes.value = res
    }

    fun showLoadingCanNotCancel() {

    }
    /**
     * postValue works from any thread and skips the repeat check.
     */
    fun showLoadingWorkThread(b: Boolean) {
        loadingShow.postValue(b)
    }

    fun showToastWorkThread(s: String) {
        toastShow.postValue(s)
    }

}
