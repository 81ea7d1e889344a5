/*
 * Second step of code login: the account comes from the intent, and the countdown starts on entry
 * because the first screen already sent a code. Resend taps request another LOGIN code, and a true
 * hasSentSmsCode restarts the countdown. Once the code is complete, quickLogin runs with the
 * account and the entered code. A non-null loginResult opens the home screen with that value, and
 * the countdown is finished after every result. The countdown is also finished in onDestroy.
 */
package com.velrivik.tsmart.user.ui.login.verCode.second

import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.view.CustomSmsCode

class ActivityVerCodeLoginSecond : BaseActivity<VerCodeLoginSecondVM>() {
    lateinit var account:String

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_ver_code_login_second
    }

    override fun initData() {
        account = intent.getStringExtra("account")!!
        findViewById<TextView>(R.id.tv_top_title_hint1).text = String.format(getString(R.string.user_login_ver_code_send),account)
        // Starts the countdown at once, since a code was sent before this screen opened.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_input_ver_code)
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnSendSmsCodeListener {
            vm.getSmsCode(account,SmsCodeType.LOGIN)
        }
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnCompleteCallback {
            // The entered code is passed in the parameter that quickLogin names password.
            vm.quickLogin(account,findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode())
        }
    }

    override fun observeLiveData() {
        vm.hasSentSmsCode.observe(this){
            if(it!=null&&it){
                playToast(getString(R.string.user_ver_code_has_send))
                findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
            }
        }
        vm.loginResult.observe(this){
            if(it!=null){
                // 跳转首页
                RouterRuler.getInstance().startHomeActivity(this@ActivityVerCodeLoginSecond,it)
                playToast(getString(R.string.user_login_success))
            }
            // Runs for null results too, so the countdown ends whether or not login succeeded.
            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)

        }
    }

    override fun removeObserverLiveData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Finishes the countdown when the screen is destroyed, as the result observer does after a
        // login attempt.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
    }
}
