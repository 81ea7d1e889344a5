/*
 * Hosts the home screen: it learns the user's role and permissions through HomePageVM, then builds
 * a bottom tab bar and fragment set for that role and shows one fragment at a time. initData
 * either auto-logs in (no userType extra) or queries permissions directly, and loginResult feeds
 * back into the same permission query. The hasUserManagerPermission observer is where tabs,
 * fragments and the first update check are created, so the tab bar stays empty until it fires.
 * Update results return through onAppUpdate, which builds a reusable upgrade dialog that the mine
 * tab can reopen. A double back press ends the process.
 */
package com.velrivik.tsmart.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.views.CommonTipDialog
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.cloud.enums.AnayCountItem
import com.velrivik.tsmart.dialog.AnaylizeInfoDialog
import com.velrivik.tsmart.entity.TabItem
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.sdk.callback.RequestCallback
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserType
import com.velrivik.tsmart.sdk.service.AccountService
import com.velrivik.tsmart.sdk.service.CommonService
import com.velrivik.tsmart.ui.operation.OperationFragment
import com.velrivik.tsmart.user.ui.manage.company.CompanyManageFragment
import com.velrivik.tsmart.user.ui.manage.user.UserManageFragment
import com.velrivik.tsmart.user.ui.mine.FragmentMine
import com.velrivik.tsmart.vm.HomePageVM
import com.velrivik.util.update.AppUpdateCallback
import com.velrivik.util.update.TBAppUpdateAgent
import com.velrivik.util.update.TBUpdateResponse
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.home_activity_home_page_activity.*
import kotlin.system.exitProcess

/**
 * Registers itself with TBAppUpdateAgent in initData, so every update-check result lands in
 * onAppUpdate.
 */
@Route(path = "/main/HomePageActivity")
@AndroidEntryPoint
class HomePageActivity : Hilt_HomePageActivity<HomePageVM>(), AppUpdateCallback {

    /**
     *   当前TAB的索引
     */
    private var mCurrentTabIndex = 0

    /**
     *   退出APP
     */
    private var mExitTime: Long = 0

    /**
     *   存放TAB的数据的集合
     */
    private val mTabData = ArrayList<TabItem>()

    /**
     * 存放tab显示view的集合
     */
    private val tabItemViews = ArrayList<View>()
    /**
     * Supplies the views reached through synthetic properties such as ll_tabs, fl_page, tv_reload
     * and layout_network_exception.
     */
    override fun getCenterLayoutId(): Int {
        return R.layout.home_activity_home_page_activity
    }

    /**
     * Assigned in the hasUserManagerPermission observer; onAppUpdate calls it on a new version,
     * and both update checks shown here start only after it is assigned.
     */
    private lateinit var mineFragment: FragmentMine
    private lateinit var operationFragment: OperationFragment
    /**
     * True only while a check started from the mine tab is pending; it makes onAppUpdate dismiss
     * the loading view and toast when already up to date, and is reset after each result.
     */
    var manualCheckUpdate = false
    /**
     * Built once, on the first result reporting a new version, then reused for every later dialog.
     */
    var updateAppDialog: CommonTipDialog? = null
    var updateAppDialogData: DialogCommonData? = null;

    override fun observeLiveData() {
        super.observeLiveData()
        // Shows the network error layout and puts the reload button back from its loading state,
        // so the user can retry via btn_reload.
        vm.initFailed.observe(this) {
            if (it == true) {
                layout_network_exception.visibility = View.VISIBLE
                pb_reload.visibility = View.GONE
                tv_reload.setText(R.string.reload)
            }
        }
        // A null login result becomes -1, and the permission query runs either way.
        vm.loginResult.observe(this) {
            userType = it ?: -1
            vm.queryUserPermission()
        }

        // Refills the existing list instead of replacing it, so the object handed to
        // OperationFragment and to the scan bundle is the one that holds the latest permissions.
        vm.deviceOperationPermission.observe(this) {
            layout_network_exception.visibility = View.GONE
            deviceOperationPermission.clear()
            deviceOperationPermission.addAll(it)
        }


        // Builds the role's tabs, passing the emitted flag as whether a manager tab is allowed.
        vm.hasUserManagerPermission.observe(this) {
            layout_network_exception.visibility = View.GONE
            mineFragment = FragmentMine.newInstance(userType!!)
            // If an earlier check already produced dialog data, the dialog is created on the first
            // press and shown on later presses; otherwise the check is marked manual, loading is
            // shown and the result comes back through onAppUpdate.
            mineFragment.upgradeAppListener = object :
                FragmentMine.UpgradeAppListener {
                override fun onUpgrade() {
                    if (updateAppDialogData != null) {
                        if (updateAppDialog == null) {
                            updateAppDialog =
                                CommonTipDialog(this@HomePageActivity, updateAppDialogData!!)
                        } else {
                            updateAppDialog?.show()
                        }
                    } else {
                        manualCheckUpdate = true
                        showLoading()
                        TBAppUpdateAgent.instance.checkoutUpdate(this@HomePageActivity)
                    }

                }
            }
            // Tab sets by role: super manager gets enterprise and mine; administrator gets
            // maintenance (only when the flag is true), operation and mine; maintainer gets
            // operation and mine. Any other userType adds nothing, so no views are built and no
            // first tab is selected.
            if (userType == UserType.SUPER_MANAGER.value) {
                addFragment(
                    R.drawable.menu_company_icon_normal,
                    R.drawable.menu_company_icon_select,
                    R.string.enterprise,
                    CompanyManageFragment()
                )
                addFragment(
                    R.drawable.menu_mine_normal,
                    R.drawable.menu_mine_select,
                    R.string.mine,
                    mineFragment
                )
            } else if (userType == UserType.ADMINISTRATOR.value) {
                operationFragment = OperationFragment.newInstance(deviceOperationPermission)
                // A null flag counts as false, so the maintenance tab is left out; e.g. an
                // administrator with true gets three tabs, indices 0 to 2.
                if (it == true) {
                    addFragment(
                        R.drawable.menu_maintenance_icon_normal,
                        R.drawable.menu_maintenance_icon_select,
                        R.string.maintenance,
                        UserManageFragment()
                    )
                }
                addFragment(
                    R.drawable.ic_tabbar_ywzx_normal,
                    R.drawable.ic_tabbar_ywzx_selected,
                    R.string.operation,
                    operationFragment
                )
                addFragment(
                    R.drawable.menu_mine_normal,
                    R.drawable.menu_mine_select,
                    R.string.mine,
                    mineFragment
                )

            } else if (userType == UserType.MAINTAINER.value) {
                operationFragment = OperationFragment.newInstance(deviceOperationPermission)
                addFragment(
                    R.drawable.ic_tabbar_ywzx_normal,
                    R.drawable.ic_tabbar_ywzx_selected,
                    R.string.operation,
                    operationFragment
                )
                addFragment(
                    R.drawable.menu_mine_normal,
                    R.drawable.menu_mine_select,
                    R.string.mine,
                    mineFragment
                )
            }

            // Every fragment is added hidden in one transaction, tagged with its index; afterwards
            // only replaceFragment toggles visibility.
            val transaction = supportFragmentManager.beginTransaction()
            ll_tabs.removeAllViews()
            for ((i, fragmentDataItem) in mTabData.withIndex()) {
                transaction.add(R.id.fl_page, fragmentDataItem.fragment, i.toString())
                    .hide(fragmentDataItem.fragment)
                val v = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null)
                val icon = v.findViewById<ImageView>(R.id.iv_icon)
                val text = v.findViewById<TextView>(R.id.tv_text)
                // Every tab starts with its selected look; notifyUpdateTab below turns all but the
                // current tab back to normal.
                icon.setImageResource(mTabData[i].iconSelect)
                text.setTextColor(mTabData[i].colorSelect)
                text.text = mTabData[i].name
                text.textSize = mTabData[i].textSize

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Equal weight with wrap_content spreads the tabs evenly across ll_tabs.
                params.weight = 1f
                // The index stored here is read back by tabItemClick to pick the fragment.
                v.tag = i
                ll_tabs.addView(v, params)
                tabItemViews.add(v)
                v.setOnClickListener(tabItemClick)
            }

            transaction.commit()
            // mCurrentTabIndex is still 0 here, so replaceFragment(0) hides and shows the same
            // fragment, leaving the first tab visible.
            if (tabItemViews.isNotEmpty()) {
                replaceFragment(0)
                notifyUpdateTab()
            }
            // Automatic check with manualCheckUpdate false, so an up-to-date result produces no
            // toast.
            TBAppUpdateAgent.instance.checkoutUpdate(this)
        }

        vm.backToLogin.observe(this) {
            backToLogin()
        }
    }

    /**
     * Appends one tab description; the tab name is its 1-based position, e.g. the third call
     * yields "tab3". Normal and selected colors are the hint and accent colors, text is 14, and
     * the dot starts hidden.
     */
    private fun addFragment(
        iconNormal: Int, iconSelect: Int, text: Int,
        fragment: Fragment
    ) {
        val item = TabItem("tab" + (mTabData.size + 1), fragment)
        item.colorNormal = ContextCompat.getColor(this, R.color.color_text_hint)
        item.colorSelect = ContextCompat.getColor(this, R.color.colorAccent)
        item.name = getString(text)
        item.iconNormal = iconNormal
        item.iconSelect = iconSelect
        item.showDot = false
        item.textSize = 14f
        mTabData.add(item)
    }

    /**
     * -1 means the role is not yet known, either from the intent extra or from login.
     */
    private var userType = -1
    private var deviceOperationPermission = ArrayList<UserPermission>();

    /**
     * Without a userType extra the activity logs in first; with one it goes straight to the
     * permission query.
     */
    override fun initData() {
        super.initData()
        userType = intent.getIntExtra("userType", -1)
        if (userType == -1) {
            vm.autoLogin()
        } else {
            vm.queryUserPermission()
        }

        // When the service reports that login is needed, the error reason is toasted and the app
        // returns to the login screen; onDestroy clears this listener.
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java).setNeedLoginListener {
            playToast(
                CloudInterfaceFactory.getInstance().getService(CommonService::class.java).getErrorReason(
                    it
                )
            )
            backToLogin()
        }
        TBAppUpdateAgent.instance.setUpdateListener(this)
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

        // Runs two chained requests: counts are fetched only when lastExist is true, and the
        // summary dialog appears only if any count is above zero, e.g. abnormal 0, fault 0, alarm
        // 2 shows it. Failures and exceptions in both requests are ignored.
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java).getLastExits(object :
            RequestCallback<AnayCountItem> {
            override fun onSuccess(anayCountItem: AnayCountItem?) {
                anayCountItem?.apply {
                    if (lastExist) {
                        CloudInterfaceFactory.getInstance().getService(AccountService::class.java).getCount(
                            object : RequestCallback<AnayCountItem> {
                                override fun onSuccess(anayCountItem: AnayCountItem?) {
                                    anayCountItem?.apply {
                                        if (abnormalNum > 0 || faultMessageNum > 0 || alarmMessageNum > 0) {
                                            var abnumber: Int = abnormalNum
                                            var alarmnum: Int = alarmMessageNum
                                            var fault: Int = faultMessageNum
                                            AnaylizeInfoDialog.showDialog(
                                                this@HomePageActivity,
                                                abnumber,
                                                alarmnum,
                                                fault
                                            ) {
                                                startActivity(
                                                    Intent(
                                                        this@HomePageActivity,
                                                        AnaylizeActivity::class.java
                                                    )
                                                )
                                            }

                                        }
                                    }
                                }

                                override fun onFailed(code: Int, msg: String?) {
                                }

                                override fun onException(throwable: Throwable?) {
                                }
                            })
                    }
                }
            }

            override fun onFailed(code: Int, msg: String?) {
            }

            override fun onException(throwable: Throwable?) {
            }
        })
    }


    /**
     * Closes every activity tracked by ActivityManager before opening login, so back cannot return
     * to the home screen.
     */
    private fun backToLogin() {
        ActivityManager.getManager().closeAllActivity()
        RouterRuler.getInstance().startLoginActivity(this)
    }

    override fun initUi() {
        hintTitleView()
        layoutStatusBar?.visibility = View.GONE
        tv_today.setOnClickListener {
            startActivity(Intent(this, AnaylizeActivity::class.java))
        }

        // Retries through autoLogin even when the activity was started with a userType; the
        // progress bar stays until initFailed or a permission result hides the layout.
        btn_reload.setOnClickListener {
            pb_reload.visibility = View.VISIBLE
            tv_reload.setText(R.string.loading)
            vm.autoLogin()
        }

    }

    /**
     * Tab item 的点击事件
     */
    private val tabItemClick =
        View.OnClickListener { v ->
            val index = v.tag as Int

            //如果角标不处于当前角标
            if (mCurrentTabIndex != index) {
                // Must run before notifyUpdateTab, which colors tabs by the index this call
                // updates.
                replaceFragment(index)
                notifyUpdateTab()
            }
        }

    /**
     * 设置TAB的状态
     */
    fun notifyUpdateTab() {
        // Each tab is restyled inside its own try, so a failure on one tab is printed and the rest
        // are still updated.
        for (i in tabItemViews.indices) {
            val v = tabItemViews[i]
            val imageView = v.findViewById<ImageView>(R.id.iv_icon)
            val textView = v.findViewById<TextView>(R.id.tv_text)
            val dotView = v.findViewById<View>(R.id.image_dot)
            try {
                if (mCurrentTabIndex == i) {
                    imageView.setImageResource(mTabData[i].iconSelect)
                    textView.setTextColor(mTabData[i].colorSelect)
                } else {
                    imageView.setImageResource(mTabData[i].iconNormal)
                    textView.setTextColor(mTabData[i].colorNormal)
                }
                if (mTabData[i].showDot) {
                    dotView.visibility = View.VISIBLE
                } else {
                    dotView.visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hides the currently shown fragment and shows the target one, then records the target as
     * current for notifyUpdateTab and tabItemClick.
     */
    private fun replaceFragment(to: Int) {
        supportFragmentManager.beginTransaction().hide(mTabData[mCurrentTabIndex].fragment)
            .show(mTabData[to].fragment).commit()
        mCurrentTabIndex = to
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through resources.
     */
    fun setTabLineColor(@ColorRes colorId: Int) {
        v_divider.setBackgroundColor(resources.getColor(colorId))
    }

    fun setTabBackgroundColor(@ColorRes colorId: Int) {
        ll_tabs.setBackgroundColor(resources.getColor(colorId))
    }

    override fun removeObserverLiveData() {}
    /**
     * The first press, or any press more than 3000 ms after the last recorded one, only toasts and
     * records the time; e.g. pressing at 10000 ms then 12000 ms exits because 2000 is not above
     * 3000. Back is always consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //确认是否退出程序
            if (System.currentTimeMillis() - mExitTime > 3000) {
                playToast(resources.getString(R.string.app_exit))
                mExitTime = System.currentTimeMillis()
            } else {
                doExitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * closeAllActivity runs on the calling thread right after the exit thread is started.
     */
    private fun doExitApp() {
        // Ends the process on a background thread
        object : Thread() {
            override fun run() {
                exitProcess(0)
            }
        }.start()
        ActivityManager.getManager().closeAllActivity()
    }

    /**
     * Result 1 only toasts for a manual check, 0 marks a new version in the mine tab and prepares
     * the dialog, and any other code does nothing besides the loading and flag handling.
     */
    override fun onAppUpdate(i: Int, tbUpdateResponse: TBUpdateResponse?) {
        if (manualCheckUpdate) {
            dismissLoading()
        }
        when (i) {
            1 -> if (manualCheckUpdate) {
                playToast(R.string.it_is_the_latest_version)
            }
            0 -> {
                mineFragment.hasNewVersion()
                if (tbUpdateResponse != null) {
                    // The message lists the new version, the current installed version, a blank
                    // line, a log heading and the update log; since the data is built once, later
                    // results keep the first response's text.
                    if (updateAppDialogData == null) {
                        updateAppDialogData = DialogCommonData()
                        updateAppDialogData!!.title = getString(R.string.find_app_new_version)
                        updateAppDialogData!!.rightBtnText = getString(R.string.upgrade_now)
                        // Starts installation through the agent, then closes the dialog.
                        updateAppDialogData!!.rightClick = View.OnClickListener {
                            TBAppUpdateAgent.instance.startInstall()
                            updateAppDialog?.dismiss()
                        }
                        updateAppDialogData!!.leftBtnText = getString(R.string.next_time)
                        updateAppDialogData!!.leftClick = View.OnClickListener {
                            updateAppDialog?.dismiss()
                        }
                        var msg = StringBuilder()
                            .append(getString(R.string.new_version_found) + "：V" + tbUpdateResponse.versionName + "\n")
                            .append(getString(R.string.current_version) + "：V" + packageManager.getPackageInfo(
                                packageName,
                                0
                            ).versionName + "\n")
                            .append("\n")
                            .append(getString(R.string.app_update_log) + ":\n")
                            .append(tbUpdateResponse.updateLog)
                        updateAppDialogData!!.msg = msg.toString()
                    }
                    // Each new-version result with a response creates a fresh dialog from the
                    // shared data, replacing the previous reference.
                    updateAppDialog = CommonTipDialog(this, updateAppDialogData!!)
                }
            }
            else -> {
            }
        }
        // Reset after every result, so only the check that set it is treated as manual.
        manualCheckUpdate = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener set in initData so need-login events stop reaching this activity.
        CloudInterfaceFactory.getInstance().getService(AccountService::class.java).setNeedLoginListener(null)
    }

    companion object {
        /**
         * Request code passed when opening the QR scan screen.
         */
        private const val REQUEST_CODE_SCAN_DEVICE_QR = 0X01
    }

    /**
     * Passes the current device permission list under "permissions" to the scan screen, opened
     * with REQUEST_CODE_SCAN_DEVICE_QR.
     */
    override fun jumpToScanActivity() {
        var bundle = Bundle()
        bundle.putParcelableArrayList(
            "permissions",
            deviceOperationPermission
        )
        RouterRuler.getInstance()
            .startScanDeviceQRActivity(this, REQUEST_CODE_SCAN_DEVICE_QR, bundle)
    }
}
