/*
 * Drives the second screen of the forgotten-password flow, where the user types the SMS code sent
 * to the account from the Intent. CustomSmsCode controls it: the countdown starts on entry, the
 * resend callback asks SmsCodeViewModel for a new FORGET_PWD code, and the completion callback
 * submits the typed code for checking. A correct code opens ActivityForgetPswThird with the
 * account and code under request code 100. A successful result from there is passed back up with
 * only the new password. The countdown is finished after each verification result and again in
 * onDestroy.
 */
package com.velrivik.tsmart.user.ui.login.forgetPsw.second

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.SmsCodeViewModel
import com.velrivik.tsmart.user.ui.login.forgetPsw.third.ActivityForgetPswThird
import com.velrivik.tsmart.user.ui.view.CustomSmsCode

class ActivityForgetPswSecond : BaseActivity<SmsCodeViewModel>() {

    /**
     * This value is reused for resending, for verifying and for the next screen, whereas the first
     * screen reads its input field.
     */
    lateinit var account: String

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_forget_psw_second
    }

    override fun initData() {
        // A missing account extra makes !! throw when the screen opens.
        account = intent.getStringExtra("account")!!
        findViewById<TextView>(R.id.tv_top_title_hint1).text =
            String.format(getString(R.string.user_login_ver_code_send), account)
        findViewById<TextView>(R.id.tv_top_title_hint1).visibility = View.VISIBLE

        // The countdown starts right away because the first screen opens this one only after a
        // code has been sent.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text =
            getString(R.string.user_login_input_ver_code)

        findViewById<CustomSmsCode>(R.id.custom_view_sms_code)
            .setOnSendSmsCodeListener {
                // A resend uses the same FORGET_PWD type as the first request, so the code it
                // produces can be checked below.
                vm.getSmsCode(account, SmsCodeType.FORGET_PWD)
            }
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code)
            .setOnCompleteCallback {
                // It fires when code entry is complete, reading getPhoneCode at that moment.
                vm.checkVerificationCode(
                    account,
                    findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode(),
                    SmsCodeType.FORGET_PWD
                )
            }
    }

    override fun observeLiveData() {
        vm.hasSentSmsCode.observe(this) {
            if (it != null && it) {
                playToast(getString(R.string.user_ver_code_has_send))
                // A resent code restarts the countdown that the entry in initData began.
                findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
            }
        }
        vm.isVerCodeCorrect.observe(this) {
            if (it != null && it) {
                val intent = Intent(this, ActivityForgetPswThird::class.java)
                intent.putExtra("account", account)
                // The code is read from the view again, so the view must still hold the digits
                // that were just verified.
                intent.putExtra("code", findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode())
                startActivityForResult(intent, 100)
            }
            // This runs for any value, including false or null, so a wrong code also ends the
            // countdown.
            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
        }
    }

    override fun removeObserverLiveData() {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 新密码设置完成后，把新密码带回上一页
        if (requestCode == 100 && resultCode == RESULT_OK) {
            data?.let {
                val password = it.getStringExtra("password")
                // Only the password is returned; the first screen adds the account itself before
                // passing the result up.
                val intent = Intent()
                    .putExtra("password", password)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is stopped here as well, so it does not outlive the screen when the user
        // leaves before verifying.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
    }

}
