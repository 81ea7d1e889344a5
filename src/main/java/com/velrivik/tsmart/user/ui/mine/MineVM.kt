/*
 * Backs the personal-center screen. It fetches the signed-in user's basic info, uploads a new
 * avatar from a local file path and logs out, all through services obtained from
 * CloudInterfaceFactory. Fetch and upload results reach observers through postValue on two
 * LiveData fields, while failures go to the inherited toastShow. Loading is switched on before
 * each request and off in every callback branch.
 */
package com.velrivik.tsmart.user.ui.mine

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.sdk.service.UserService
import java.io.File

class MineVM : BaseViewModel() {

    //修改头像结果
    val modifyAvatarResult = MutableLiveData<String>()

    //用户信息
    var userInfo: MutableLiveData<UserBasicInfo> = MutableLiveData()


    //修改头像
    fun modifyAvatar(imgPath: String) {
        showLoading(true)
        // The path is wrapped in a File as given. On success the returned string is posted, and
        // FragmentMine loads it as the new avatar image.
        CloudInterfaceFactory.getInstance().getService(UserService::class.java).modifyAvatar(File(imgPath), object : RequestCallback<String?> {
                override fun onSuccess(s: String?) {
                    showLoading(false)
                    modifyAvatarResult.postValue(s)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }

    /**
     * Sends the logout call with no callback and no loading state, so its result is not observed
     * here.
     */
    fun logOut() {
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
            .logout()
    }

    fun getCurrentUserInfo() {
        showLoading(true)
        CloudInterfaceFactory.getInstance().getService(UserService::class.java).getCurrentUserInfo(object : RequestCallback<UserBasicInfo?> {
                override fun onSuccess(s: UserBasicInfo?) {
                    showLoading(false)
                    // Posts even a null result; the observer then only ends the refresh and leaves
                    // the profile views unchanged.
                    userInfo.postValue(s)
                }

                override fun onFailed(code: Int, errorReason: String?) {
                    showLoading(false)
                    toastShow.postValue(errorReason)
                }

                override fun onException(exception: Throwable?) {
                    showLoading(false)
                    toastShow.postValue(exception.toString())
                }
            })
    }
}
