/*
 * Screen for adding either an administrator (when a company id comes in the intent) or a
 * maintainer (when it does not); that id picks the titles, the hints, which permission list is
 * loaded and which server call saves the user. observeLiveData registers observers on AddUserVM
 * and then asks it to load permissions. The results fill two two-column grids of checkable
 * permissions, each with an all-checkbox kept in step through the adapter's listener, plus a
 * single user-management checkbox. Tapping save sends the typed fields to the VM for validation.
 * Only when it posts dataLegal does the screen gather the selected ids and call addNewUser, and on
 * addAdminSuccess it returns RESULT_OK and closes.
 */
package com.velrivik.tsmart.user.ui.manage.user.add

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.views.SettingEditText
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.user.DevicePermissionSelectAdapter

class AddUserActivity : BaseActivity<AddUserVM>() {

    companion object {

        /**
         * Builds the launch intent: a non-null companyId opens the screen in administrator mode
         * and null opens it in maintainer mode, because initData reads the same "companyId" extra
         * back.
         */
        fun getIntent(context: Context, companyId: String?): Intent {
            val intent = Intent(context, AddUserActivity::class.java)
            intent.putExtra("companyId", companyId)
            return intent
        }
    }

    /**
     * Two separate grids, one for device-operation permissions and one for device-switch
     * permissions; both are created in initUi and are null until then, hence the safe calls
     * elsewhere.
     */
    private var deviceOperationAdapter: DevicePermissionSelectAdapter? = null
    private var deviceSwitchAdapter: DevicePermissionSelectAdapter? = null

    // Set when adding an administrator; null when adding a maintainer
    private var companyId: String? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_add_user
    }

    override fun initData() {
        super.initData()
        // Both initUi and observeLiveData branch on companyId, so it must be read from the intent
        // before either runs.
        companyId = intent.getStringExtra("companyId")
    }

    override fun initUi() {
        super.initUi()
        needClickDelay = false
        // Only labels and hints differ between the two modes; the fields themselves are the same.
        if (companyId != null) {
            mTitleBar.setTitleText(R.string.add_administrators)
            findViewById<TextView>(R.id.tv_basic_information).setText(R.string.basic_administrators_information)
            findViewById<TextView>(R.id.tv_permission_settings_tips).setText(R.string.administrators_permission_settings)
            findViewById<SettingEditText>(R.id.layout_name).setRightHint(R.string.please_enter_admin_name)
            findViewById<SettingEditText>(R.id.layout_account).setRightHint(R.string.please_enter_admin_phone_or_mail)
        } else {
            mTitleBar.setTitleText(R.string.add_maintainer)
            findViewById<TextView>(R.id.tv_basic_information).setText(R.string.basic_maintainer_information)
            findViewById<TextView>(R.id.tv_permission_settings_tips).setText(R.string.maintainer_permission_settings)
            findViewById<SettingEditText>(R.id.layout_name).setRightHint(R.string.please_enter_maintainer_name)
            findViewById<SettingEditText>(R.id.layout_account).setRightHint(R.string.please_enter_maintainer_phone_or_mail)
        }
        mTitleBar.setRight2Text(R.string.common_save)
        // Save and the three row backgrounds all report to onViewClick, which tells them apart by
        // view id.
        mTitleBar.tv_right2?.setOnClickListener(this)
        findViewById<View>(R.id.man_management_bg).setOnClickListener(this)
        findViewById<View>(R.id.device_operation_bg).setOnClickListener(this)
        findViewById<View>(R.id.device_switch_bg).setOnClickListener(this)
        // Both adapters start with empty lists and are filled later by updateData when the VM
        // posts its permission lists.
        deviceOperationAdapter = DevicePermissionSelectAdapter(this, ArrayList(), ArrayList())
        findViewById<RecyclerView>(R.id.rcv_device_operation).adapter = deviceOperationAdapter
        findViewById<RecyclerView>(R.id.rcv_device_operation).layoutManager = GridLayoutManager(this, 2)
        // When items are ticked one by one, the adapter reports whether all are now checked so the
        // group's all-checkbox follows; the reverse direction, all-checkbox to items, is handled
        // in onViewClick.
        deviceOperationAdapter?.setOnPermissionChangeListener(object :DevicePermissionSelectAdapter.PermissionChangeListener{
            override fun isAllChecked(allChecked: Boolean) {
                findViewById<AppCompatCheckBox>(R.id.cb_device_operation).isChecked = allChecked
            }
        })
        deviceSwitchAdapter = DevicePermissionSelectAdapter(this, ArrayList(), ArrayList())
        findViewById<RecyclerView>(R.id.rcv_device_switch).adapter = deviceSwitchAdapter
        findViewById<RecyclerView>(R.id.rcv_device_switch).layoutManager = GridLayoutManager(this, 2)
        deviceSwitchAdapter?.setOnPermissionChangeListener(object :DevicePermissionSelectAdapter.PermissionChangeListener{
            override fun isAllChecked(allChecked: Boolean) {
                findViewById<AppCompatCheckBox>(R.id.cb_device_switch).isChecked = allChecked
            }
        })
        // Only afterTextChanged does work: it shows the current length against 200, so five typed
        // characters show "5/200".
        findViewById<EditText>(R.id.et_remark).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_remark_num).text = ("${s?.length}/200")
            }

        })
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tv_right2 -> {
                // This only validates; the save itself happens in the dataLegal observer once the
                // VM accepts the input, and companyId != null tells the VM which toast wording to
                // use.
                vm.checkIsDataLegal(companyId != null,
                    findViewById<SettingEditText>(R.id.layout_name).getInputText(),
                    findViewById<SettingEditText>(R.id.layout_account).getInputText(),
                    findViewById<SettingEditText>(R.id.layout_alternate_number).getInputText()
                )
            }
            // Tapping the row background toggles the user-management checkbox, whose state is read
            // when the save runs.
            R.id.man_management_bg -> {
                findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked
            }
            // Flips the group checkbox first, then applies its new state to every item: checked
            // selects all, unchecked clears all.
            R.id.device_operation_bg -> {
                deviceOperationAdapter?.let {
                    findViewById<AppCompatCheckBox>(R.id.cb_device_operation).isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_device_operation).isChecked
                    if (findViewById<AppCompatCheckBox>(R.id.cb_device_operation).isChecked){
                        deviceOperationAdapter?.checkAll()
                    } else {
                        deviceOperationAdapter?.checkNothing()
                    }

                }

            }
            R.id.device_switch_bg -> {
                deviceSwitchAdapter?.let {
                    findViewById<AppCompatCheckBox>(R.id.cb_device_switch).isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_device_switch).isChecked
                    if (findViewById<AppCompatCheckBox>(R.id.cb_device_switch).isChecked){
                        deviceSwitchAdapter?.checkAll()
                    } else {
                        deviceSwitchAdapter?.checkNothing()
                    }
                }
            }
        }

    }

    override fun observeLiveData() {
        // An empty list hides the whole operation group; a non-empty list replaces the grid data
        // and preselects every item, so by default a new user is given all loaded operation
        // permissions.
        vm.allDeviceOperation.observe(this) {
            it?.let {
                if (it.size > 0) {
                    deviceOperationAdapter?.updateData(it)
                    deviceOperationAdapter?.checkAll()
                    showDeviceOperation(true)
                } else {
                    showDeviceOperation(false)
                }
            }
        }
        // Same rule as the operation group, written so that a null list also hides the group.
        vm.allDeviceSwitch.observe(this) {
            if (it == null || it.size == 0) {
                showDeviceSwitch(false)
            } else {
                showDeviceSwitch(true)
                deviceSwitchAdapter?.updateData(it)
                deviceSwitchAdapter?.checkAll()
            }
        }
        // The user-management option is shown and preticked only in administrator mode and only
        // when the loaded list held the user-management permission; otherwise it is hidden and
        // forced unchecked, so addNewUser receives false.
        vm.hasUserManagerPermission.observe(this) {
            if (it == null || !it || companyId == null) {
                findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked = false
                showUserManage(false)
            } else {
                showUserManage(true)
                findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked = true
            }
        }
        vm.dataLegal.observe(this) {
            // Runs after checkIsDataLegal posts true; the form fields are read again here and
            // passed with the selected ids to addNewUser, which picks the administrator or
            // maintainer call from companyId.
            deviceOperationAdapter?.let { adapter ->
                vm.addNewUser(
                    companyId,
                    findViewById<SettingEditText>(R.id.layout_name).getInputText(),
                    findViewById<SettingEditText>(R.id.layout_account).getInputText(),
                    findViewById<SettingEditText>(R.id.layout_alternate_number).getInputText(),
                    findViewById<EditText>(R.id.et_remark).text.toString(),
                    findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked,
                    // Both grids, operation ids first, as the permission editor sends them.
                    permissions = ArrayList(adapter.selectedIds).apply { deviceSwitchAdapter?.let { addAll(it.selectedIds) } }
                )
            }

        }
        vm.addAdminSuccess.observe(this) {
            // Tells the caller a user was added before the screen closes.
            setResult(RESULT_OK)
            finish()
        }
        // Started after every observer above is registered; true loads all permissions, false only
        // the current user's own.
        vm.loadAllDeviceOperation(companyId != null)
    }

    override fun removeObserverLiveData() {

    }

    /**
     * Shows or hides the user-management row's background, checkbox and label together.
     */
    private fun showUserManage(isShow: Boolean) {
        val i = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<View>(R.id.man_management_bg).visibility = i
        findViewById<AppCompatCheckBox>(R.id.cb_man_management).visibility = i
        findViewById<TextView>(R.id.tv_man_management).visibility = i
    }

    /**
     * Hides the grid together with its heading row, so an empty group leaves no bare header.
     */
    private fun showDeviceOperation(isShow: Boolean) {
        val i = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<RecyclerView>(R.id.rcv_device_operation).visibility = i
        findViewById<View>(R.id.device_operation_bg).visibility = i
        findViewById<AppCompatCheckBox>(R.id.cb_device_operation).visibility = i
        findViewById<TextView>(R.id.tv_device_operation).visibility = i
    }

    /**
     * Same as showDeviceOperation, for the switch group's grid, background, checkbox and label.
     */
    private fun showDeviceSwitch(isShow: Boolean) {
        val i = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<RecyclerView>(R.id.rcv_device_switch).visibility = i
        findViewById<View>(R.id.device_switch_bg).visibility = i
        findViewById<AppCompatCheckBox>(R.id.cb_device_switch).visibility = i
        findViewById<TextView>(R.id.tv_device_switch).visibility = i
    }

}
