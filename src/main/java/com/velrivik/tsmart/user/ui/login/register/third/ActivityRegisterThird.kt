/*
 * Final step of registration: the screen takes the account and verification code from the
 * launching intent and asks the user for a password. Pressing the confirm button only asks the
 * view model to validate the password. Registration starts only when the view model emits true on
 * canClickSureBtn. A non-null registerLiveData value then shows a toast and logs in with the same
 * account and password.
 */
package com.velrivik.tsmart.user.ui.login.register.third

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.register.RegisterVM

class ActivityRegisterThird : BaseActivity<RegisterVM>() {
    /**
     * Set in initData from intent extras; the observers read them, and `!!` throws if either extra
     * is missing.
     */
    lateinit var account:String
    lateinit var code:String
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_register_third
    }

    override fun initData() {
        account = intent.getStringExtra("account")!!
        code = intent.getStringExtra("code")!!
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_reset_psw_title)
        findViewById<TextView>(R.id.tv_top_title_hint1).text = getString(R.string.user_register_set_psw_sub_title)
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
    }

    override fun observeLiveData() {
        vm.canClickSureBtn.observe(this){
            // The password is read from the field at the moment true arrives, not when the button
            // was clicked.
            if(it!=null && it){
                vm.register(account,findViewById<InputLayoutView>(R.id.input_layout_password).getText(),code)
            }
        }
        vm.registerLiveData.observe(this){
            // Any non-null value counts as success; login re-reads the field, so it must still
            // hold the registered password.
            if(it!=null){
                playToast(getString(R.string.user_register_success))
                // 注册成功后直接登录
                vm.login(account,findViewById<InputLayoutView>(R.id.input_layout_password).getText())
            }
        }
    }

    override fun removeObserverLiveData() {

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id){
            R.id.btn_sure->{
                // Validation only; registration follows through the canClickSureBtn observer.
                vm.checkBtnClickable(findViewById<InputLayoutView>(R.id.input_layout_password).getText())
            }
        }
    }
}
