/*
 * Shows the store rental QR code screen. initUi sets the title bar text. initData asks the account
 * service, obtained through CloudInterfaceFactory, for the QR info. On success it fills the name
 * label and decodes the base64 code into the image view.
 */
package com.velrivik.tsmart.ui.rental

import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.UIUtils
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.QrInfo
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.service.AccountService

/**
 *  @description 租车二维码界面
 */
class RentalQrcodeActivity : BaseActivity<BaseViewModel>(){

    /**
     * The base screen inflates this layout, which must hold the tv_name and iv_code views used in
     * initData.
     */
    override fun getCenterLayoutId(): Int  = R.layout.rental_qrcode_activity

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.text = "门店租车"
    }

    override fun initData() {
        super.initData()
        val service = CloudInterfaceFactory.getInstance().getService(AccountService::class.java)
        service.getQrcodePic(object : RequestCallback<QrInfo> {
            override fun onSuccess(param: QrInfo?) {
                // A null result skips the update, so both views keep their layout contents.
                param?.let{
                    findViewById<TextView>(R.id.tv_name).text = param.firmName
                    // param.qrCode is a base64 string that the helper decodes and sets as the
                    // image of iv_code.
                    UIUtils.base64ToImageView(param.qrCode,findViewById<ImageView>(R.id.iv_code))
                }
            }
           override fun onException(exception: Throwable?) {

           }
           override fun onFailed(code: Int, errorReason: String?) {

           }
       })
    }

    override fun observeLiveData() {

    }

    override fun removeObserverLiveData() {

    }

}
