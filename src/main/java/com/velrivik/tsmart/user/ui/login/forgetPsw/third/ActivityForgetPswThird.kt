/*
 * Final step of the password reset flow: it takes the account and code from the intent, sends the
 * typed password to the view model for checking, and once the reset reports success, returns the
 * password to the caller and closes. Control runs from the click to checkPassword, then the
 * getPasswordRight observer calls forgotPassword, then the getResetPasswordLiveData observer
 * finishes the screen.
 */
package com.velrivik.tsmart.user.ui.login.forgetPsw.third

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.forgetPsw.ForgetPasswordVM

class ActivityForgetPswThird :
    BaseActivity<ForgetPasswordVM>() {
    /**
     * Set in initData from intent extras; the getPasswordRight observer reads them, so it must not
     * fire with true before initData has run.
     */
    lateinit var account: String
    lateinit var code: String
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_forget_psw_third
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_reset_psw_title)
        findViewById<TextView>(R.id.tv_top_title_hint1).text =
            getString(R.string.user_login_reset_psw_sub_title)
    }

    override fun initData() {
        account = intent.getStringExtra("account")!!
        code = intent.getStringExtra("code")!!
    }

    override fun removeObserverLiveData() {
    }

    override fun observeLiveData() {
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        vm.getPasswordRight().observe(this) {
            if (null != it && it) {
                vm.forgotPassword(account, findViewById<InputLayoutView>(R.id.input_layout_password).getText(), code)
            }
        }
        vm.getResetPasswordLiveData().observe(this) {
            if (null != it && it) {
                playToast(getString(R.string.user_reset_password_success))
                val intent = Intent()
                // The password is read from the input again here rather than kept from the click,
                // and is handed back under the key password with RESULT_OK.
                intent.putExtra("password", findViewById<InputLayoutView>(R.id.input_layout_password).getText())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_sure -> {
                vm.checkPassword(findViewById<InputLayoutView>(R.id.input_layout_password).getText())
            }
        }
    }
}
