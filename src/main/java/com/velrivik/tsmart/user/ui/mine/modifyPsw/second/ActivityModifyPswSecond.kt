/*
 * Second step of the reset-password-by-code flow. It receives the account and verification code
 * from the previous screen and reads the new password from the input field. It sends the reset
 * through ModifyPswVM and returns that password to the caller. A tap on the sure button only asks
 * the view model to check the password. The reset request itself is sent from the canClickSureBtn
 * observer, and the result observer closes the screen.
 */
package com.velrivik.tsmart.user.ui.mine.modifyPsw.second

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.mine.modifyPsw.ModifyPswVM

/**
 * 文件描述：验证码忘记密码重置第二步
 */
class ActivityModifyPswSecond : BaseActivity<ModifyPswVM>() {
    lateinit var account: String
    lateinit var code: String
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_forget_psw_third
    }

    override fun initData() {
        // Both extras are required: the `!!` makes initData throw if the starting intent lacks
        // "account" or "code".
        account = intent.getStringExtra("account")!!
        code = intent.getStringExtra("code")!!
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_reset_psw_title)
        findViewById<TextView>(R.id.tv_top_title_hint1).text = getString(R.string.user_login_reset_psw_sub_title)
    }

    override fun observeLiveData() {
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        // Only a true value sends the reset. False or null leaves the screen as it is.
        vm.canClickSureBtn.observe(this) {
            if (it == true) {
                vm.modifyPwdByCode(
                    account,
                    findViewById<InputLayoutView>(R.id.input_layout_password).getText(),
                    code
                )
            }
        }
        vm.resetPasswordLiveData.observe(this) {
            if (it != null) {
                // The password is read from the field again when the reset succeeds, so the caller
                // receives whatever the field holds at that moment.
                val intent = Intent()
                intent.putExtra("password", findViewById<InputLayoutView>(R.id.input_layout_password).getText())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun removeObserverLiveData() {

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_sure -> {
                // Only the validity check happens on click. The request is sent later, when
                // canClickSureBtn turns true.
                vm.checkBtnClickable(
                    findViewById<InputLayoutView>(R.id.input_layout_password).getText()
                )
            }
        }
    }
}
