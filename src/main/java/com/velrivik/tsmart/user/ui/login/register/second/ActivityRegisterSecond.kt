/*
 * Second registration screen: it shows where the code was sent, starts the CustomSmsCode count
 * when hasSentSmsCode is true, and when isVerCodeCorrect is true passes the account and the
 * entered code on to ActivityRegisterThird. The account comes from the intent extra set by the
 * first screen and is read in initData, which also formats the subtitle with it.
 */
package com.velrivik.tsmart.user.ui.login.register.second

import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer

import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.SmsCodeViewModel
import com.velrivik.tsmart.user.ui.login.register.third.ActivityRegisterThird
import com.velrivik.tsmart.user.ui.view.CustomSmsCode

class ActivityRegisterSecond : BaseActivity<SmsCodeViewModel>() {
    lateinit var account: String
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_register_second
    }

    override fun initUi() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.user_login_input_ver_code)
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnSendSmsCodeListener {
        }

        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).setOnCompleteCallback {

        }

    }

    override fun initData() {
        // The !! throws a NullPointerException if the account extra is missing; the value is the
        // single format argument for the subtitle string.
        account = intent.getStringExtra("account")!!
        findViewById<TextView>(R.id.tv_top_title_hint1).text =
            String.format(getString(R.string.user_login_ver_code_send), account)
    }

    override fun observeLiveData() {
        vm.hasSentSmsCode.observe(this, Observer {
            if (null != it && it) {
                playToast(getString(R.string.user_ver_code_has_send))
                findViewById<CustomSmsCode>(R.id.custom_view_sms_code).startCount()
            }
        })

        vm.isVerCodeCorrect.observe(this, Observer {
            if (null != it && it) {
                val intent = Intent(this, ActivityRegisterThird::class.java)
                intent.putExtra("account", account)
                intent.putExtra("code", findViewById<CustomSmsCode>(R.id.custom_view_sms_code).getPhoneCode())
                startActivity(intent)
            }
            // This call runs on every emission, whether the value is true, false or null, not only
            // after opening the next screen.
            findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
        })
    }

    override fun removeObserverLiveData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<CustomSmsCode>(R.id.custom_view_sms_code).finishCount(true)
    }
}
