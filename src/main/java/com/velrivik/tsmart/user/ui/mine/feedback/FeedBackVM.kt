/*
 * Validates feedback input and uploads it through the cloud UserService, reporting back only
 * through LiveData and toasts. checkButtonClickable checks that the contact is non-empty, then
 * that the content is non-empty, then that the contact passes isMobileNumber, and toasts only the
 * first failure. feedBack turns loading on, calls postFeedback, and turns loading off in every
 * callback. Success sets feedbackResult to true; failure or an exception sends a message to
 * toastShow.
 */
package com.velrivik.tsmart.user.ui.mine.feedback

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.UserService
import com.velrivik.tsmart.user.R

class FeedBackVM : BaseViewModel() {

    /**
     * Only ever posted true, on a successful upload.
     */
    var feedbackResult = MutableLiveData<Boolean?>()
    var canButtonClick = MutableLiveData<Boolean>()

    fun checkButtonClickable(account: String, content: String) {
        var clickable:Boolean = false
        if(account.isEmpty()){
            showToast(R.string.user_feedback_username_empty)
        }else if(content.isEmpty()){
            showToast(R.string.user_feedback_content_empty)
        }else {
            // Reached only with both fields non-empty, so the result depends on the mobile-number
            // check. For example, "abc" fails it and gets the format-error toast.
            clickable = !TextUtils.isEmpty(account) && UserVerifyUtil.isMobileNumber(account)
            if(!clickable) showToast(R.string.user_feedback_username_format_error)
        }
        // False is never posted, so observers only ever receive true and can start the upload at
        // once.
        if(clickable) canButtonClick.postValue(clickable)
    }

    fun feedBack(type: Int, contact: String, content: String) {
        showLoading(true)
        CloudInterfaceFactory
            .getInstance()
            .getService(UserService::class.java)
            .postFeedback(type, contact, content, object : RequestCallback<Void> {
                override fun onSuccess(result: Void?) {
                    showLoading(false)
                    feedbackResult.postValue(true)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    // errorReason can be null, and it is posted as-is.
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}
