/*
 * Shows one user's profile and permissions and routes edits to other screens. It reads a user id
 * and an optional company id from the launching intent. A non-null company id selects the
 * administrator wording and allows the user-management row; a null one selects the maintainer
 * wording. Data flows one way: the view model's LiveData fills the cached userInfo, the two
 * permission grids and the checkboxes. Edit screens return through onActivityResult, which either
 * patches the cache or asks the view model to fetch or save again.
 */
package com.velrivik.tsmart.user.ui.manage.user.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogCommonBottomData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.sdk.entitys.UserAllInfo
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.user.DevicePermissionSelectAdapter
import com.velrivik.tsmart.user.ui.manage.user.edit.basic.EditUserBasicInfoActivity
import com.velrivik.tsmart.user.ui.manage.user.edit.permission.EditUserPermissionActivity
import com.velrivik.tsmart.user.ui.remark.RemarkInputActivity

/**
 * The permission grids and checkboxes here only display state; changes are made on the edit
 * screens reached from the click handlers.
 */
class UserInformationActivity : BaseActivity<UserInformationVM>() {

    companion object {

        /**
         * Intent extra keys; the same keys are read back in initData.
         */
        private const val KEY_USER_ID = "userId"
        private const val KEY_COMPANY_ID = "companyId"

        /**
         * Pass a null companyId to open the screen in maintainer mode; any non-null value selects
         * administrator mode.
         */
        fun getIntent(context: Context, userId: String, companyId: String?): Intent {
            val intent = Intent(context, UserInformationActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_COMPANY_ID, companyId)
            return intent
        }
    }

    /**
     * Both adapters start empty and get their data later from the allDeviceOperation,
     * allDeviceSwitch and selectedIds observers.
     */
    private var deviceOperationAdapter: DevicePermissionSelectAdapter? = null
    private var deviceSwitchAdapter: DevicePermissionSelectAdapter? = null

    /**
     * Null means maintainer mode. It is read for the titles, the user-management visibility rule
     * and every edit screen launched from here.
     */
    private var companyId: String? = null
    /**
     * Must be assigned by initData before any refresh, click or observer uses it, or the lateinit
     * access throws.
     */
    private lateinit var userId: String

    /**
     * Avatar load options; the observer applies them together with a circle crop, so a missing or
     * failing avatar shows the round enterprise logo.
     */
    val options = RequestOptions()
        .placeholder(R.drawable.enterprise_logo)
        .fallback(R.drawable.enterprise_logo)
        .error(R.drawable.enterprise_logo)

    /**
     * Latest user loaded from the view model. It stays null until the first non-null emission, so
     * the click branches wrapped in userInfo?.apply do nothing before then.
     */
    private var userInfo: UserAllInfo? = null

    /**
     * Request codes that onActivityResult uses to tell apart the three edit screens.
     */
    private val REQUEST_BASIC = 1
    private val REQUEST_PERMISSION = 2
    private val REQUEST_REMARK = 3

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_user_information
    }

    override fun initData() {
        super.initData()
        companyId = intent.getStringExtra(KEY_COMPANY_ID)
        // The !! throws if the extra is absent; getIntent always puts a non-null userId.
        userId = intent.getStringExtra(KEY_USER_ID)!!
    }

    override fun initUi() {
        super.initUi()

        // The headings are chosen once here from companyId; they are not updated later.
        if (companyId != null) {
            mTitleBar.setTitleText(R.string.check_administrator_info)
            findViewById<TextView>(R.id.tv_basic_information_tips)
                .setText(R.string.basic_administrators_information)
            findViewById<TextView>(R.id.tv_permission_settings_tips)
                .setText(R.string.administrators_permission_settings)
        } else {
            mTitleBar.setTitleText(R.string.check_maintainer_info)
            findViewById<TextView>(R.id.tv_basic_information_tips)
                .setText(R.string.basic_maintainer_information)
            findViewById<TextView>(R.id.tv_permission_settings_tips)
                .setText(R.string.maintainer_permission_settings)
        }

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A pull re-fetches the whole user; the spinner is stopped by the refreshFinish observer.
        refreshLayout.setOnRefreshListener { vm.getUserInfo(userId) }

        // Two-column grid of device-operation permissions, with item clicks turned off on the
        // adapter.
        deviceOperationAdapter = DevicePermissionSelectAdapter(this, arrayListOf(), arrayListOf())
        findViewById<RecyclerView>(R.id.rcv_device_operation).adapter = deviceOperationAdapter
        findViewById<RecyclerView>(R.id.rcv_device_operation).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, 2)
        deviceOperationAdapter?.setClickable(false)

        // Same setup for the device-switch permissions.
        deviceSwitchAdapter = DevicePermissionSelectAdapter(this, arrayListOf(), arrayListOf())
        findViewById<RecyclerView>(R.id.rcv_device_switch).adapter = deviceSwitchAdapter
        findViewById<RecyclerView>(R.id.rcv_device_switch).layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(this, 2)
        deviceSwitchAdapter?.setClickable(false)

        // The activity itself is passed as the listener, so all five clicks arrive in onViewClick.
        findViewById<ImageView>(R.id.btn_account_call).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_alternate_call).setOnClickListener(this)
        findViewById<View>(R.id.user_information_bg).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_remark).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.btn_setting_permission).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)

        when (v.id) {
            // Inside apply, account, name and phone refer to userInfo, so the activity's own
            // userId and companyId have to be qualified with this@.
            R.id.user_information_bg -> userInfo?.apply {
                val intent = EditUserBasicInfoActivity.getIntent(
                    this@UserInformationActivity,
                    this@UserInformationActivity.userId,
                    this@UserInformationActivity.companyId,
                    account,
                    name,
                    phone,
                    childUserCount
                )
                startActivityForResult(intent, REQUEST_BASIC)
            }

            R.id.btn_setting_permission -> userInfo?.apply {
                // The flag passed is isUse != 1. For example, a user with isUse = 1, which this
                // screen shows as disabled, sends false; any other value sends true.
                val intent = EditUserPermissionActivity.getIntent(
                    this@UserInformationActivity,
                    this@UserInformationActivity.userId,
                    this@UserInformationActivity.companyId,
                    isUse != 1,
                    parentPermissions as ArrayList<UserPermission>,
                    permissions as ArrayList<UserPermission>
                )
                startActivityForResult(intent, REQUEST_PERMISSION)
            }

            R.id.btn_account_call -> userInfo?.apply {
                // The account call button is only made visible when the account passes the
                // mobile-number check in the observer.
                showPhoneOptionDialog(account!!)
            }

            R.id.btn_alternate_call -> userInfo?.apply {
                // With no alternate phone, the tap does nothing.
                phone?.let { showPhoneOptionDialog(it) }
            }

            R.id.layout_remark -> {
                // Unlike the other branches this runs before userInfo is loaded too, passing a
                // null remark.
                val intent = RemarkInputActivity.getIntent(this, userInfo?.remark)
                startActivityForResult(intent, REQUEST_REMARK)
            }
        }
    }

    /**
     * Bottom dialog titled with the number. The first option opens the dialer and the second
     * copies the number.
     */
    private fun showPhoneOptionDialog(phoneNumber: String) {
        val data = DialogCommonBottomData()
        data.title = phoneNumber
        data.titleColor = ContextCompat.getColor(this, R.color.color_text_hint)
        data.contentText1 = getString(R.string.common_call)
        data.contentText2 = getString(R.string.common_copy)
        data.contentClick1 = View.OnClickListener {
            jumpToCall(phoneNumber)
        }
        data.contentClick2 = View.OnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // ①.创建 ClipData 对象，适合文本型数据,其它类型的 ClipData 对象可以查看 API
            // 参数1：标签
            // 参数2：要复制到剪切板的文本
            val labelData = ClipData.newPlainText("Label", phoneNumber)
            // ②.调用 setPrimaryClip函数 将要复制的数据保存到剪贴板中
            cm.setPrimaryClip(labelData)
        }
        DialogUtil.showCommonBottomDialog(this, data)
    }

    private fun jumpToCall(phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        val phoneIntent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phoneNumber"))
        startActivity(phoneIntent)
    }

    override fun observeLiveData() {
        // Null emissions are ignored, so the fields keep the last loaded user.
        vm.userInfo.observe(this) { userInfo: UserAllInfo? ->
            if (userInfo != null) {
                this.userInfo = userInfo

                Glide.with(this)
                    .load(userInfo.avatar)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.iv_icon))
                findViewById<TextView>(R.id.tv_name).text = userInfo.name
                findViewById<TextView>(R.id.tv_account).text = userInfo.account
                // A mobile-number account gets the accent colour and a visible call button; any
                // other account gets the hint colour and the button is removed.
                if (UserVerifyUtil.isMobileNumber(userInfo.account)) {
                    findViewById<TextView>(R.id.tv_account).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorAccent
                        )
                    )
                    findViewById<ImageView>(R.id.btn_account_call).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_account).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_text_hint
                        )
                    )
                    findViewById<ImageView>(R.id.btn_account_call).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_alternate_number).text = userInfo.phone

                // isUse == 1 shows the disabled label and hides the whole permission section; any
                // other value clears the label and shows it.
                if (userInfo.isUse == 1) {
                    findViewById<ItemSettingOption>(R.id.btn_setting_permission).setRightText(
                        getString(
                            R.string.has_been_disabled
                        )
                    )
                    findViewById<View>(R.id.layout_permission_settings).visibility = View.GONE
                } else {
                    findViewById<ItemSettingOption>(R.id.btn_setting_permission).setRightText("")
                    findViewById<View>(R.id.layout_permission_settings).visibility = View.VISIBLE
                }

                // Saves the remark from the full user load; newRemark later overwrites it after an
                // edit.
                findViewById<ItemSettingOption>(R.id.layout_remark).setRightText(userInfo.remark)
            }
        }

        // Shown only when the permission is granted and the screen is in administrator mode. In
        // maintainer mode (companyId null) the row is always hidden.
        vm.hasManManagerPermission.observe(this) { hasManManagerPermission: Boolean ->
            showUserManage(hasManManagerPermission && companyId != null)
        }

        // A null or empty list hides the whole device-operation block instead of showing an empty
        // grid.
        vm.allDeviceOperation.observe(this) { permissionList: ArrayList<UserPermission>? ->
            if (permissionList == null || permissionList.isEmpty()) {
                showDeviceOperation(false)
            } else {
                showDeviceOperation(true)
                deviceOperationAdapter?.updateData(permissionList)
            }
        }

        vm.allDeviceSwitch.observe(this) { permissionList: ArrayList<UserPermission>? ->
            if (permissionList == null || permissionList.isEmpty()) {
                showDeviceSwitch(false)
            } else {
                showDeviceSwitch(true)
                deviceSwitchAdapter?.updateData(permissionList)
            }
        }

        // Both adapters get the same selected-id list. Each checkbox is ticked when its adapter
        // reports every item checked, and the == true turns a null adapter into unticked.
        vm.selectedIds.observe(this) { selectedIds: ArrayList<String> ->
            deviceOperationAdapter?.updateSelectedIds(selectedIds)
            findViewById<AppCompatCheckBox>(R.id.cb_device_operation).isChecked =
                deviceOperationAdapter?.isAllChecked() == true
            deviceSwitchAdapter?.updateSelectedIds(selectedIds)
            findViewById<AppCompatCheckBox>(R.id.cb_device_switch).isChecked =
                deviceSwitchAdapter?.isAllChecked() == true
        }

        vm.manManagerPermissionChecked.observe(this) { manManagerPermissionChecked: Boolean ->
            findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked =
                manManagerPermissionChecked
        }

        // Updates the cache as well as the label, so the next remark edit starts from the saved
        // text.
        vm.newRemark.observe(this) { newRemark: String? ->
            userInfo?.remark = newRemark
            findViewById<ItemSettingOption>(R.id.layout_remark).setRightText(newRemark)
        }

        vm.refreshFinish.observe(this) { isFinish: Boolean ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(isFinish)
        }

        // The first fetch is started only after every observer above is registered.
        vm.getUserInfo(userId)
    }

    /**
     * Shows or hides the background, checkbox and label of the user-management row together.
     */
    private fun showUserManage(isShow: Boolean) {
        val showOrGone = if (isShow) View.VISIBLE else View.GONE
        findViewById<View>(R.id.man_management_bg).visibility = showOrGone
        findViewById<AppCompatCheckBox>(R.id.cb_man_management).visibility = showOrGone
        findViewById<TextView>(R.id.tv_man_management).visibility = showOrGone
    }

    /**
     * Shows or hides the device-operation grid with its background, checkbox and label.
     */
    private fun showDeviceOperation(isShow: Boolean) {
        val showOrGone = if (isShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rcv_device_operation).visibility = showOrGone
        findViewById<View>(R.id.device_operation_bg).visibility = showOrGone
        findViewById<AppCompatCheckBox>(R.id.cb_device_operation).visibility = showOrGone
        findViewById<TextView>(R.id.tv_device_operation).visibility = showOrGone
    }

    /**
     * Shows or hides the device-switch grid with its background, checkbox and label.
     */
    private fun showDeviceSwitch(isShow: Boolean) {
        val showOrGone = if (isShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rcv_device_switch).visibility = showOrGone
        findViewById<View>(R.id.device_switch_bg).visibility = showOrGone
        findViewById<AppCompatCheckBox>(R.id.cb_device_switch).visibility = showOrGone
        findViewById<TextView>(R.id.tv_device_switch).visibility = showOrGone
    }

    /**
     * Every back press returns RESULT_OK, whether or not anything was edited.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_BASIC) {
            // A deleted user is passed straight back to this screen's caller, with the same data,
            // and this screen closes.
            if (resultCode == EditUserBasicInfoActivity.RESULT_DELETE_USER) {
                setResult(EditUserBasicInfoActivity.RESULT_DELETE_USER, data)
                finish()
            } else if (resultCode == RESULT_OK) {
                val name = data?.getStringExtra("name")
                val phone = data?.getStringExtra("phone")
                // The !! relies on the basic-info screen only being opened from inside
                // userInfo?.apply, so userInfo was non-null at launch.
                userInfo!!.name = name
                userInfo!!.phone = phone

                findViewById<TextView>(R.id.tv_name).text = userInfo!!.name
                findViewById<TextView>(R.id.tv_alternate_number).text = userInfo!!.phone
            }
        } else if (requestCode == REQUEST_REMARK) {
            if (resultCode == RESULT_OK) {
                val text = data?.getStringExtra("text")
                // A missing text is ignored. The visible remark changes only when the view model
                // emits newRemark after saving.
                if (text != null) {
                    vm.editUserRemark(userId, companyId, text)
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            if (resultCode == RESULT_OK) {
                // Permission edits are not patched locally; the whole user is fetched again, which
                // also refreshes the grids and checkboxes.
                vm.getUserInfo(userId)
            }
        }
    }

    /**
     * Deliberately empty; no observers are removed here.
     */
    override fun removeObserverLiveData() {

    }

}
