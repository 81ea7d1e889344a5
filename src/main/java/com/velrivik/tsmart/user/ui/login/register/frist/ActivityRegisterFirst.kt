/*
 * First registration screen: the get-code button sends the typed account to
 * checkVerCodeBtnClickable, and when hasSentSmsCode emits true it shows a toast and opens
 * ActivityRegisterSecond with the account under the key account. The button's click listener is
 * this activity, so taps arrive through onViewClick, and that listener is attached in
 * observeLiveData rather than initUi.
 */
package com.velrivik.tsmart.user.ui.login.register.frist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.views.InputLayoutView
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.GetSmsCodeVM
import com.velrivik.tsmart.user.ui.login.register.second.ActivityRegisterSecond

/**
 * @description  通过手机号注册
 */
class ActivityRegisterFirst : BaseActivity<GetSmsCodeVM>() {

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_register_first
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_register_title)
        findViewById<TextView>(R.id.tv_top_title_hint1).text =
            getString(R.string.user_register_sub_title)
    }

    override fun initData() { }

    override fun removeObserverLiveData() {
    }

    override fun observeLiveData() {
        // Registering the activity as listener routes the tap to onViewClick below; without it the
        // button does nothing.
        findViewById<Button>(R.id.btn_get_code).setOnClickListener(this)
        vm.isBtnClickable.observe(this) {
            it?.let {
            }
        }
        vm.hasSentSmsCode.observe(this) {
            if (null != it && it) {
                playToast(getString(R.string.user_ver_code_has_send))
                val intent = Intent(this, ActivityRegisterSecond::class.java)
                // The next screen reads this extra with !!, so the key must stay account on both
                // sides.
                intent.putExtra("account",findViewById<InputLayoutView>(R.id.input_layout_account).getText().toString())
                startActivity(intent)
            }
        }
    }


    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btn_get_code -> {
                vm.checkVerCodeBtnClickable(findViewById<InputLayoutView>(R.id.input_layout_account).getText())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
