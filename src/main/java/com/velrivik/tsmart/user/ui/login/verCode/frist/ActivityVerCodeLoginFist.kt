/*
 * First step of code login: the account field is prefilled from the intent, and the get-code
 * button sends the field text to checkVerCodeBtnClickable for checking. When isBtnClickable emits
 * true, a LOGIN-type SMS code is requested for the current field text. When hasSentSmsCode emits
 * true, a toast is shown and ActivityVerCodeLoginSecond opens with that text as the "account"
 * extra. The quickLoginCheckLiveData observer takes no action.
 */
package com.velrivik.tsmart.user.ui.login.verCode.frist

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.base.views.BasePopWindow
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.PopForCommonRemind
import com.velrivik.tsmart.sdk.enums.SmsCodeType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.verCode.second.ActivityVerCodeLoginSecond

/**
 * VerCodeLoginFist
 *
 * 快捷登录(输入手机号或邮箱，获取验证码并跳转)
 */
class ActivityVerCodeLoginFist : BaseActivity<VercodeLoginVM>() {
    private var mOnPopClickListener: BasePopWindow.OperationPopListener? = null
    private var mPopForCommonRemind: PopForCommonRemind?=null
    lateinit var account:String
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_ver_code_login_first
    }

    override fun initData() {
        // `!!` throws if the launching intent has no "account" extra; the prefilled text stays
        // editable.
        account = intent.getStringExtra("account")!!
        findViewById<InputLayoutView>(R.id.input_layout_account).setText(account)
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_vercode_login_title)
        findViewById<Button>(R.id.btn_get_code).setOnClickListener(this)
    }

    override fun observeLiveData() {
        vm.quickLoginCheckLiveData.observe(this){
        }
        vm.isBtnClickable.observe(this){
            if(it!=null && it){
                // Reads the field again, so the text present when true arrives is the one that
                // gets the code.
                vm.getSmsCode(findViewById<InputLayoutView>(R.id.input_layout_account).getText(),SmsCodeType.LOGIN)
            }
        }
        vm.hasSentSmsCode.observe(this){
            if(it!=null&&it){
                playToast(getString(R.string.user_ver_code_has_send))
                val intent = Intent(this@ActivityVerCodeLoginFist,ActivityVerCodeLoginSecond::class.java)
                // The second screen reads this same key with `!!`, so the key names must match.
                intent.putExtra("account",findViewById<InputLayoutView>(R.id.input_layout_account).getText())
                startActivity(intent)
            }
        }
    }

    override fun removeObserverLiveData() {

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id){
            R.id.btn_get_code->{
               // Only checks the account; the request itself follows through the isBtnClickable
               // observer.
               vm.checkVerCodeBtnClickable(findViewById<InputLayoutView>(R.id.input_layout_account).getText())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
