/*
 * Drives the first screen of the forgotten-password flow, which shows the account from the
 * launching Intent. Pressing the get-code button asks GetSmsCodeVM whether a code may be
 * requested. When isBtnClickable becomes true, the screen requests a FORGET_PWD code for whatever
 * account is now in the input field. When hasSentSmsCode becomes true, it opens
 * ActivityForgetPswSecond with request code 100. A successful result from that chain is sent back
 * to this screen's own caller with the account and new password, and then the screen finishes.
 */
package com.velrivik.tsmart.user.ui.login.forgetPsw.frist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.GetSmsCodeVM
import com.velrivik.tsmart.user.ui.login.forgetPsw.second.ActivityForgetPswSecond

class ActivityForgetPswFirst : BaseActivity<GetSmsCodeVM>() {

    /**
     * It is set once from the Intent, but later steps read the input field, so an account the user
     * edits is the one that gets used.
     */
    lateinit var account: String

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_forget_psw_first
    }

    override fun initData() {
        // The launching Intent must carry an account extra, because !! throws when it is missing.
        account = intent.getStringExtra("account")!!
        findViewById<InputLayoutView>(R.id.input_layout_account).setText(account)
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_forget_psw_title)
    }

    override fun observeLiveData() {
        findViewById<Button>(R.id.btn_get_code).setOnClickListener(this)

        // The request is made only after the view model reports true, so an account rejected by
        // checkVerCodeBtnClickable never reaches getSmsCode.
        vm.isBtnClickable.observe(this) {
            if (it != null && it) {
                vm.getSmsCode(findViewById<InputLayoutView>(R.id.input_layout_account).getText(), SmsCodeType.FORGET_PWD)
            }
        }
        // Each true value launches the next screen again; request code 100 is the value
        // onActivityResult matches.
        vm.hasSentSmsCode.observe(this) {
            if (it != null && it) {
                playToast(getString(R.string.user_ver_code_has_send))
                val intent = Intent(this, ActivityForgetPswSecond::class.java)
                intent.putExtra(
                    "account",
                    findViewById<InputLayoutView>(R.id.input_layout_account).getText()
                )
                startActivityForResult(
                    intent,
                    100
                )
            }
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_get_code -> {
                // This only runs the check; the actual code request waits for the isBtnClickable
                // observer.
                vm.checkVerCodeBtnClickable(findViewById<InputLayoutView>(R.id.input_layout_account).getText())
            }
        }
    }

    override fun removeObserverLiveData() {}


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 密码重置完成后，把账号和新密码带回上一页
        if (requestCode == 100 && resultCode == RESULT_OK) {
            data?.let {
                // The password is passed on as is, even when the extra is absent and the value is
                // null.
                val password = it.getStringExtra("password")
                val intent = Intent()
                    .putExtra(
                        "account",
                        findViewById<InputLayoutView>(R.id.input_layout_account).getText()
                    )
                    .putExtra("password", password)
                setResult(RESULT_OK, intent)
                // Finishing returns the caller straight to its own screen, skipping the account
                // step.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
