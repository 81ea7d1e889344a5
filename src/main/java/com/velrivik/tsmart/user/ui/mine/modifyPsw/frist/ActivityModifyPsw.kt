/*
 * First step of changing a password by verification code. initData reads the "phone" and "email"
 * extras. The user can switch between the two channels when both are bound, and the account
 * property follows that choice, so the code is sent to and checked against the channel on screen.
 * When the view model reports a correct code, the account and entered code are passed to
 * ActivityModifyPswSecond under request code 100. An OK result from that screen closes this one
 * with OK as well.
 */
package com.velrivik.tsmart.user.ui.mine.modifyPsw.frist

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.mine.modifyPsw.ModifyPswVM
import com.velrivik.tsmart.user.ui.mine.modifyPsw.second.ActivityModifyPswSecond
import com.velrivik.tsmart.user.ui.view.CustomSmsCode

class ActivityModifyPsw : BaseActivity<ModifyPswVM>() {

    /**
     * true，显示的是手机方式
     * false，显示的是邮箱修改密码方式
     */
    private var mIsModifyByPhone = true

    /**
     * 用户手机号码
     */
    private var phoneNumber = ""

    /**
     * 用户邮箱
     */
    private var emailNumber = ""

    @SuppressLint("SetTextI18n")
    override fun initData() {
        phoneNumber = intent.getStringExtra("phone") ?: ""
        emailNumber = intent.getStringExtra("email") ?: ""
        // Email mode is chosen only when the phone is missing and an email exists. For example,
        // phone "" and email set gives email mode; with both empty the screen stays in phone mode
        // and account is "".
        if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(emailNumber)) {
            mIsModifyByPhone = false
        }
        updateClickableText()
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text =
            getString(R.string.user_personal_modify_psw_title)
        // Assigning flags replaces all paint flags with the underline flag alone, so the next line
        // turns anti-aliasing back on.
        findViewById<TextView>(R.id.tv_top_title_hint2).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_top_title_hint2).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_top_title_hint2).setOnClickListener(this)
        // account is read when the send button is pressed, so the code goes to whichever channel
        // is selected at that moment.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnSendSmsCodeListener {
            vm.getSmsCode(account, SmsCodeType.MODIFY_PWD)
        }
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnCompleteCallback {
            // The code is read back from the view when input completes and is checked against the
            // current account.
            vm.checkVerificationCode(
                account, findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode(),
                SmsCodeType.MODIFY_PWD
            )
        }
    }

    /**
     * 更新下方可点击性文字
     */
    @SuppressLint("SetTextI18n")
    private fun updateClickableText() {
        if (mIsModifyByPhone) {
            findViewById<TextView>(R.id.tv_top_title_hint1).text =
                String.format(getString(R.string.user_personal_current_account), phoneNumber)
            findViewById<TextView>(R.id.tv_top_title_hint2).text =
                getString(R.string.user_personal_get_by_email)
        } else {
            findViewById<TextView>(R.id.tv_top_title_hint1).text =
                String.format(getString(R.string.user_personal_current_account), emailNumber)
            findViewById<TextView>(R.id.tv_top_title_hint2).text =
                getString(R.string.user_personal_get_by_phone)
        }
    }

    override fun observeLiveData() {
        //验证码是否已发送
        vm.hasSentSmsCode.observe(this) {
            // The hint text changes to "code sent to" wording for the active channel, while hint2
            // stays as the switch link; then the countdown starts.
            if (null != it && it) {
                if (mIsModifyByPhone) {
                    findViewById<TextView>(R.id.tv_top_title_hint1).text =
                        String.format(getString(R.string.user_login_ver_code_send), phoneNumber)
                    findViewById<TextView>(R.id.tv_top_title_hint2).text =
                        getString(R.string.user_personal_get_by_email)
                } else {
                    findViewById<TextView>(R.id.tv_top_title_hint1).text =
                        String.format(getString(R.string.user_login_ver_code_send), emailNumber)
                    findViewById<TextView>(R.id.tv_top_title_hint2).text =
                        getString(R.string.user_personal_get_by_phone)
                }
                playToast(getString(R.string.user_ver_code_has_send))
                findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
            }
        }
        //验证码是否输入正确
        vm.isVerCodeCorrect.observe(this) {
            if (null != it && it) {
                // The code entered on this screen travels with the account, so the second step can
                // submit both to modifyPwdByCode.
                val intent = Intent(this, ActivityModifyPswSecond::class.java)
                intent.putExtra("account", account)
                intent.putExtra(
                    "code",
                    findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode()
                )
                // 100 must match the request code checked in onActivityResult.
                startActivityForResult(intent, 100)
            }
            // This runs on every change of isVerCodeCorrect, whether the code was right or wrong.
            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
        }
    }

    override fun removeObserverLiveData() {
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tv_top_title_hint2 -> {
                if (mIsModifyByPhone) {
                    // Switching is refused with a toast when the other channel is not bound, so
                    // account never switches to an empty value here.
                    if (emailNumber.isEmpty()) {
                        playToast(R.string.user_personal_email_not_bind)
                    } else {
                        //关闭倒计时
                        if (findViewById<CustomSmsCode>(R.id.custom_view_sms_code).isCountDown()) {
                            // A running countdown is stopped before the channel changes.
                            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(false)
                        }
                        // Toggling and then refreshing the hints also replaces any "code sent"
                        // text with the plain current-account text.
                        mIsModifyByPhone = !mIsModifyByPhone
                        updateClickableText()
                    }
                } else {
                    if (phoneNumber.isEmpty()) {
                        playToast(R.string.user_personal_phone_not_bind)
                    } else {
                        //关闭倒计时
                        if (findViewById<CustomSmsCode>(R.id.custom_view_sms_code).isCountDown()) {
                            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(false)
                        }
                        mIsModifyByPhone = !mIsModifyByPhone
                        updateClickableText()
                    }
                }
            }
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_modify_psw
    }

    /**
     * 当前使用的账号（手机或邮箱）
     */
    private val account: String
        get() {
            return if (mIsModifyByPhone) {
                phoneNumber
            } else {
                emailNumber
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel from the second step, leaves this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen is destroyed, after the base class has cleaned up.
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
    }
}
