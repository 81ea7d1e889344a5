/*
 * Password login screen. initData either hands a stored session to the home page or prepares this
 * screen by clearing the first-launch flag, registering for update results and requesting storage
 * access. initUi fills in the last account, wires the click targets and offers an environment
 * switcher in non-release channels. A login press goes through the view model in two steps:
 * checkCanLogin publishes whether the input may log in, the observer then calls login, and a
 * successful login opens the home page. Update results arrive in onAppUpdate, which shows a dialog
 * to install the new version or postpone.
 */
package com.velrivik.tsmart.user.ui.login.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.SingleToast
import com.velrivik.base.views.BasePopWindow
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.PopForCommonRemind
import com.velrivik.tsmart.SpUtils
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.constant.AppChannelUtil
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.login.forgetPsw.frist.ActivityForgetPswFirst
import com.velrivik.tsmart.user.ui.login.verCode.frist.ActivityVerCodeLoginFist
import com.velrivik.tsmart.user.ui.view.ActionSheetDialog
import com.velrivik.util.update.AppUpdateCallback
import com.velrivik.util.update.TBAppUpdateAgent
import com.velrivik.util.update.TBUpdateResponse

/**
 * Registered with ARouter under this path, so other modules can open the screen by the path string
 * without a class reference.
 */
@Route(path = "/user/ActivityForLogin")
class ActivityLogin : BaseActivity<LoginVM>(),AppUpdateCallback {

    private val mContext by lazy { this }
    private var mOnPopClickListener: BasePopWindow.OperationPopListener? = null
    private var mPopForCommonRemind: PopForCommonRemind? = null
    /**
     * Set on the first update result. It is read only behind the isInitialized check, because
     * reading an unset lateinit property throws.
     */
    private lateinit var updateAppDialogData: DialogCommonData

    override fun getCenterLayoutId(): Int = R.layout.user_activity_login

    override fun initData() {
        // With both tokens stored the session is resumed: the home page, opened without a user
        // type, refreshes them and makes its own update check, so this screen, finished by the
        // hand-over, neither listens for updates nor asks for storage.
        if (CloudInterfaceFactory.getInstance().isLogin()) {
            RouterRuler.getInstance().startHomeActivity(this)
            return
        }
        // Reached only when no session exists. The popup gets the garnet colour for its confirm
        // button.
        mPopForCommonRemind = PopForCommonRemind(mContext).apply {
            setSureColor(ContextCompat.getColor(this@ActivityLogin, R.color.color_text_garnet))
        }
        SPHelper.setFirstLaunch(false)
        // Makes this activity receive onAppUpdate; the check itself is started in observeLiveData.
        TBAppUpdateAgent.instance.setUpdateListener(this)
        // Asks for storage write access with request code 1.
        ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
    }

    override fun initUi() {
        // Hides the base title bar because this layout has its own top title.
        layoutTitle?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_title).text =getString(R.string.user_login_top_title)
        val accountInputLayoutView = findViewById<InputLayoutView>(R.id.input_layout_account)
        // Pre-fills the account field with the last stored account.
        accountInputLayoutView.setText(SPHelper.getAccount())
        findViewById<InputLayoutView>(R.id.input_layout_account).setText(SPHelper.getAccount())
        // All of these route to onViewClick; tv_top_title_hint1 has no branch there, so only
        // super.onViewClick handles it.
        findViewById<TextView>(R.id.tv_login_ver_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_forget_psw).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_top_title_hint1).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_login).setOnClickListener(this)
        //切换环境
        if (SpUtils.getInt("env")==0){
            findViewById<TextView>(R.id.tv_change_environment).text="当前环境：开发环境"
        }else if (SpUtils.getInt("env")==1){
            findViewById<TextView>(R.id.tv_change_environment).text="当前环境：测试环境"
        }else if (SpUtils.getInt("env")==2){
            findViewById<TextView>(R.id.tv_change_environment).text="当前环境：预发环境"
        }else{
            findViewById<TextView>(R.id.tv_change_environment).text="当前环境：线上环境"
        }
        // In the "release" channel the switcher is hidden, so the environment cannot be changed
        // there.
        if (AppChannelUtil.getChannelId()=="release"){
            findViewById<TextView>(R.id.tv_change_environment).visibility=View.GONE
        }
        // Each sheet item stores its environment number, shows a toast asking the user to reopen
        // the app, and 500 ms later asks ActivityManager to restart the fixed package name.
        findViewById<TextView>(R.id.tv_change_environment).setOnClickListener{ view: View? ->
            val dialog = ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
            //开发环境
            dialog.addSheetItem("开发环境", ActionSheetDialog.SheetItemColor.Blue
            ) {
                //开发
                SpUtils.putInt("env",0)
                SingleToast.show(this,"切换成功，请重新进入应用")
                Handler().postDelayed(Runnable {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    am.restartPackage("com.velrivik.tsmart.ld_power_exchange")
                }, 500)
            }
            dialog.addSheetItem("测试环境", ActionSheetDialog.SheetItemColor.Blue
            ) {
                //测试
                SpUtils.putInt("env",1)
                SingleToast.show(this,"切换成功，请重新进入应用")
                Handler().postDelayed(Runnable {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    am.restartPackage("com.velrivik.tsmart.ld_power_exchange")
                }, 500)
            }
            dialog.addSheetItem("预发环境", ActionSheetDialog.SheetItemColor.Blue
            ) {
                //预发
                SpUtils.putInt("env",2)
                SingleToast.show(this,"切换成功，请重新进入应用")
                Handler().postDelayed(Runnable {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    am.restartPackage("com.velrivik.tsmart.ld_power_exchange")
                }, 500)
            }
            dialog.addSheetItem("线上环境", ActionSheetDialog.SheetItemColor.Blue
            ) {
                //线上
                SpUtils.putInt("env",3)
                SingleToast.show(this,"切换成功，请重新进入应用")
                Handler().postDelayed(Runnable {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    am.restartPackage("com.velrivik.tsmart.ld_power_exchange")
                }, 500)
            }
            dialog.show()
        }

    }

    override fun observeLiveData() {
        // true starts the actual login with the current field texts; false or null only shows the
        // account-or-password error toast.
        vm.getCanLogin().observe(this,{
            if (it != null && it){
                vm.login(findViewById<InputLayoutView>(R.id.input_layout_account).getText(), findViewById<InputLayoutView>(R.id.input_layout_password).getText())
            }else{
                playToast(R.string.user_login_account_or_password_error)
            }
        })

        // Forwards the value from the login result to the home page.
        vm.getLoginSuccess().observe(this,{
            RouterRuler.getInstance().startHomeActivity(this, it)
        })

        // Starts the update check once observers are set up, unless the session was handed to the
        // home page. The result comes back through onAppUpdate.
        if (!isFinishing) TBAppUpdateAgent.instance.checkoutUpdate(this)
    }

    companion object {
        /**
         * Equals the literal 100 passed to startActivityForResult, so onActivityResult recognises
         * the forgot-password result.
         */
        const val REQUEST_CODE_FORGET_PSW = 100
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tv_login_ver_code ->{
                // Passes the typed account so the code-login screen can start with it.
                val intent = Intent(this, ActivityVerCodeLoginFist::class.javaObjectType)
                intent.putExtra(
                    "account",
                    findViewById<InputLayoutView>(R.id.input_layout_account).getText()
                )
                startActivity(intent)
            }
            R.id.tv_login_forget_psw -> {
                val intent = Intent(this,ActivityForgetPswFirst::class.java)
                intent.putExtra("account",findViewById<InputLayoutView>(R.id.input_layout_account).getText())
                // Started for a result so that the account and password returned by the reset flow
                // can fill the fields.
                startActivityForResult(intent,100)
            }
            R.id.btn_login ->{
                // Does not log in by itself; the verdict comes back through getCanLogin, which is
                // observed in observeLiveData.
                vm.checkCanLogin(findViewById<InputLayoutView>(R.id.input_layout_account).getText(), findViewById<InputLayoutView>(R.id.input_layout_password).getText())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data fills the fields. A missing extra comes back as null and is
        // passed to setText unchanged.
        if (requestCode==REQUEST_CODE_FORGET_PSW && resultCode== Activity.RESULT_OK && null != data ){
            val account = data.getStringExtra("account")
            val password = data.getStringExtra("password")
            findViewById<InputLayoutView>(R.id.input_layout_account).setText(account)
            findViewById<InputLayoutView>(R.id.input_layout_password).setText(password)
        }
    }

    /**
     * Nothing to remove here, because the observers use this activity as their lifecycle owner and
     * LiveData detaches them when it is destroyed.
     */
    override fun removeObserverLiveData() {

    }

    /**
     * Acts only when the status is 0 and update info is present; every other callback is ignored.
     */
    override fun onAppUpdate(updateStatus: Int, updateInfo: TBUpdateResponse?) {
        if (updateStatus == 0 && updateInfo != null) {
            // the dialog content is built only once and reused afterwards
            if (!this::updateAppDialogData.isInitialized) {
                updateAppDialogData = DialogCommonData()
                updateAppDialogData.title = getString(R.string.find_app_new_version)
                updateAppDialogData.rightBtnText = getString(R.string.upgrade_now)
                // "Upgrade now" starts the install and closes the dialog; "next time" only closes
                // it.
                updateAppDialogData.rightClick = View.OnClickListener {
                    TBAppUpdateAgent.instance.startInstall()
                    DialogUtil.dismissDialog()
                }
                updateAppDialogData.leftBtnText = getString(R.string.next_time)
                updateAppDialogData.leftClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                }
                val sb = StringBuilder()
                // With versionName "2.1.0" and an installed "2.0.0", the message reads "…：V2.1.0",
                // then "…：V2.0.0", then a blank line, the log heading and the update log. Because
                // the data is built once, later calls reuse the text from the first update info.
                sb.append(getString(R.string.new_version_found) + "：V" + updateInfo.versionName + "\n")
                // Flags 0 read only the basic package info, which is enough for the installed
                // version name.
                val packInfo = packageManager.getPackageInfo(packageName, 0)
                val versionName = packInfo.versionName
                sb.append(getString(R.string.current_version) + "：V" + versionName + "\n")
                    .append("\n")
                    .append(getString(R.string.app_update_log) + ":\n")
                    .append(updateInfo.updateLog)
                updateAppDialogData.msg = sb.toString()
            }
            // Shown again on every qualifying callback with the same data.
            DialogUtil.showCommonTipDialog(this, updateAppDialogData)
        }
    }
}
