/*
 * Lets a user edit another user's account switch and permissions. The screen shows a
 * man-management checkbox and two grids of device permissions, one for operation and one for
 * switch, each driven by a DevicePermissionSelectAdapter with a header checkbox for select-all.
 * Intent extras fill the state in initData, and observeLiveData then asks the view model to load
 * permissions. Saving calls setUserEnable with the switch state. The userEnable observer then
 * either sends the combined selected ids through modifyPermission or, for a disabled account,
 * closes at once; modifyUserResult also closes with RESULT_OK.
 */
package com.velrivik.tsmart.user.ui.manage.user.edit.permission

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseActivity
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.user.DevicePermissionSelectAdapter

import java.util.ArrayList

/**
 * Screen for editing one user's enable switch and permissions; it is started with an intent from
 * getIntent.
 */
class EditUserPermissionActivity:BaseActivity<EditUserPermissionVM>() {

    /**
     * These adapters are created in initUi and stay null before that, so the click and observer
     * code reach them with null-safe calls.
     */
    private var deviceOperationAdapter: DevicePermissionSelectAdapter ? = null
    private var deviceSwitchAdapter: DevicePermissionSelectAdapter ? = null

    /**
     * Both lists are set in initData and read by the load request at the end of observeLiveData,
     * so initData must run first or lateinit access throws.
     */
    private lateinit var parentPermission :ArrayList<UserPermission>
    private lateinit var permission :ArrayList<UserPermission>

    /**
     * Starts from the IS_ENABLE extra and is overwritten whenever userEnable emits.
     */
    private var isEnable = true

    private lateinit var userId :String
    /**
     * A null companyId keeps the man-management row hidden even when the view model grants that
     * permission.
     */
    private var companyId :String ? = null
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_edit_user_permssion
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(getString(R.string.permission_manage))
        mTitleBar.setRight2Text(R.string.common_save)
        mTitleBar.tv_right2?.setOnClickListener(this)
        needClickDelay =false

        // Starts with empty lists; updateData and updateSelectedIds fill it once the view model
        // emits.
        deviceOperationAdapter = DevicePermissionSelectAdapter(this, ArrayList(), ArrayList())
        findViewById<RecyclerView>(R.id.rcv_device_operation)!!.adapter = deviceOperationAdapter
        findViewById<RecyclerView>(R.id.rcv_device_operation)!!.layoutManager = GridLayoutManager(this,2)
        // Keeps the section's header checkbox in step with whether every item in the grid is
        // checked.
        deviceOperationAdapter?.setOnPermissionChangeListener(object :DevicePermissionSelectAdapter.PermissionChangeListener{
            override fun isAllChecked(allChecked: Boolean) {
                findViewById<AppCompatCheckBox>(R.id.cb_device_operation)!!.isChecked = allChecked
            }

        })

        deviceSwitchAdapter = DevicePermissionSelectAdapter(this, ArrayList(), ArrayList())
        findViewById<RecyclerView>(R.id.rcv_device_switch)!!.adapter = deviceSwitchAdapter
        findViewById<RecyclerView>(R.id.rcv_device_switch)!!.layoutManager = GridLayoutManager(this,2)
        deviceSwitchAdapter?.setOnPermissionChangeListener(object :DevicePermissionSelectAdapter.PermissionChangeListener{
            override fun isAllChecked(allChecked: Boolean) {
                findViewById<AppCompatCheckBox>(R.id.cb_device_switch)!!.isChecked = allChecked
            }

        })
        // When the account is disabled, the whole permission area is hidden, so only the switch is
        // left to edit.
        findViewById<ItemSettingOption>(R.id.layout_account_enable).setRightChecked(isEnable)
        if (!isEnable){
            findViewById<View>(R.id.layout_permission_settings).visibility = View.GONE
        } else{
            findViewById<View>(R.id.layout_permission_settings).visibility = View.VISIBLE
        }
        // Toggling only shows or hides the permission area; nothing is sent until save is tapped.
        findViewById<ItemSettingOption>(R.id.layout_account_enable).setOnCheckedChangeListener { buttonView, isChecked ->
            if(!isChecked) {
                findViewById<View>(R.id.layout_permission_settings).visibility = View.GONE
            } else{
                findViewById<View>(R.id.layout_permission_settings).visibility = View.VISIBLE
            }
        }
        // Save sends the switch state first; the userEnable observer carries on with the
        // permission update or closes the screen.
        mTitleBar.tv_right2?.setOnClickListener {
            vm.setUserEnable(userId,findViewById<ItemSettingOption>(R.id.layout_account_enable).getRightChecked())

        }
        findViewById<View>(R.id.man_management_bg).setOnClickListener(this)
        findViewById<View>(R.id.device_operation_bg).setOnClickListener(this)
        findViewById<View>(R.id.device_switch_bg).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id){
            R.id.tv_right2->{
                vm.setUserEnable(userId,findViewById<ItemSettingOption>(R.id.layout_account_enable).getRightChecked())
            }
            R.id.man_management_bg->{
                // Tapping the row background flips the checkbox; its state is read only at save
                // time.
                findViewById<AppCompatCheckBox>(R.id.cb_man_management)!!.isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_man_management)!!.isChecked
            }
            R.id.device_operation_bg->{
                if(deviceOperationAdapter != null){
                    // The header is flipped first and its new state picks the bulk action: an
                    // unchecked header becomes checked and checkAll runs, while a checked one
                    // becomes unchecked and checkNothing runs.
                    findViewById<AppCompatCheckBox>(R.id.cb_device_operation)!!.isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_device_operation)!!.isChecked
                    if (findViewById<AppCompatCheckBox>(R.id.cb_device_operation)!!.isChecked) {
                        deviceOperationAdapter?.checkAll()
                    } else {
                        deviceOperationAdapter?.checkNothing()
                    }
                }
            }
            R.id.device_switch_bg->{
                if(deviceSwitchAdapter != null){
                    findViewById<AppCompatCheckBox>(R.id.cb_device_switch)!!.isChecked = !findViewById<AppCompatCheckBox>(R.id.cb_device_switch)!!.isChecked
                    if (findViewById<AppCompatCheckBox>(R.id.cb_device_switch)!!.isChecked) {
                        deviceSwitchAdapter?.checkAll()
                    } else {
                        deviceSwitchAdapter?.checkNothing()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // A missing userId or permission list throws here through !!. A missing companyId stays
        // null, and a missing IS_ENABLE counts as true.
        userId = intent.getStringExtra(USER_ID)!!
        companyId = intent.getStringExtra(COMPANY_ID)
        isEnable = intent.getBooleanExtra(IS_ENABLE,true)
        parentPermission = intent.getParcelableArrayListExtra(PARENT_PERMISSION)!!
        permission = intent.getParcelableArrayListExtra(SUB_PERMISSION)!!
    }

    override fun observeLiveData() {
        vm.hasManManagerPermission.observe(this){
            // Both conditions are needed: for example, a permission value of true with a null
            // companyId still calls showUserManage(false).
            showUserManage(it && companyId != null)
        }
        vm.allDeviceOperation.observe(this){
            // A null or empty list hides the whole section, including its header and row;
            // otherwise the section is shown and the grid is refilled.
            if(it == null || it.size == 0){
                showDeviceOperation(false)
            }else{
                showDeviceOperation(true)
                deviceOperationAdapter?.updateData(it)
            }
        }
        vm.allDeviceSwitch.observe(this){
            if(it == null || it.size == 0){
                showDeviceSwitch(false)
            }else{
                showDeviceSwitch(true)
                deviceSwitchAdapter?.updateData(it)
            }
        }
        // The same id list goes to both adapters. Each header checkbox is then set from
        // isAllChecked, or false when the adapter is null.
        vm.selectedIds.observe(this){
            deviceOperationAdapter?.updateSelectedIds(it)
            findViewById<AppCompatCheckBox>(R.id.cb_device_operation)!!.isChecked = deviceOperationAdapter?.isAllChecked()?:false
            deviceSwitchAdapter?.updateSelectedIds(it)
            findViewById<AppCompatCheckBox>(R.id.cb_device_switch)!!.isChecked = deviceSwitchAdapter?.isAllChecked()?:false
        }
        vm.manManagerPermissionChecked.observe(this){
            findViewById<AppCompatCheckBox>(R.id.cb_man_management)!!.isChecked = it
        }
        vm.userEnable.observe(this){
            // Brings the stored flag, the switch and the permission area in line with the value
            // the view model reports.
            isEnable = it
            findViewById<ItemSettingOption>(R.id.layout_account_enable).setRightChecked(isEnable)
            if (!isEnable){
                findViewById<View>(R.id.layout_permission_settings).visibility = View.GONE
            } else{
                findViewById<View>(R.id.layout_permission_settings).visibility = View.VISIBLE
            }
            // An enabled account also saves its selected permissions; a disabled one just closes
            if(it){
                // Merges the selections of both grids into one list, so operation ids ["a"] and
                // switch ids ["b"] are sent as ["a","b"].
                val list = ArrayList<String>()
                deviceOperationAdapter?.selectedIds?.let {it1 ->
                    list.addAll(it1)
                }
                deviceSwitchAdapter?.selectedIds?.let {it2 -> list.addAll(it2) }
                // The man-management checkbox is read even when its row is hidden, so its last set
                // state is what gets sent.
                vm.modifyPermission("${userId}",companyId,findViewById<AppCompatCheckBox>(R.id.cb_man_management).isChecked,list)
            }else{
                setResult(RESULT_OK)
                finish()
            }
        }
        // Any emission counts as done: the caller gets RESULT_OK and the screen closes.
        vm.modifyUserResult.observe(this){
            setResult(RESULT_OK)
            finish()
        }
        // The load starts only after every observer is registered and relies on the lists read in
        // initData.
        vm.getDeviceOperationAndSelectedId(parentPermission,permission)
    }

    /**
     * Nothing is removed by hand: each observer was registered with this activity as lifecycle
     * owner, and LiveData drops it when the activity is destroyed.
     */
    override fun removeObserverLiveData() {

    }

    /**
     * The row background, checkbox and label are shown or hidden together, so the row never
     * appears half-visible.
     */
    private fun showUserManage(isShow:Boolean){
        val visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<View>(R.id.man_management_bg).visibility = visibility
        findViewById<AppCompatCheckBox>(R.id.cb_man_management).visibility = visibility
        findViewById<TextView>(R.id.tv_man_management).visibility = visibility
    }
    private fun showDeviceOperation(isShow:Boolean){
        val visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rcv_device_operation).visibility = visibility
        findViewById<View>(R.id.device_operation_bg).visibility = visibility
        findViewById<AppCompatCheckBox>(R.id.cb_device_operation).visibility = visibility
        findViewById<TextView>(R.id.tv_device_operation).visibility = visibility
    }
    private fun showDeviceSwitch(isShow:Boolean){
        val visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rcv_device_switch).visibility = visibility
        findViewById<View>(R.id.device_switch_bg).visibility = visibility
        findViewById<AppCompatCheckBox>(R.id.cb_device_switch).visibility = visibility
        findViewById<TextView>(R.id.tv_device_switch).visibility = visibility
    }
    /**
     * The extra keys are private, so getIntent is the only way to build an intent that initData
     * can read.
     */
    companion object{
        private const val USER_ID = "userId"
        private const val COMPANY_ID = "companyId"
        private const val IS_ENABLE = "isEnable"
        private const val PARENT_PERMISSION = "parentPermission"
        private const val SUB_PERMISSION = "permission"
        /**
         * Packs exactly the extras initData reads. userId and both lists are required there, and
         * companyId may be null.
         */
        fun getIntent(context: Context,userId:String,companyId:String?,isEnable:Boolean,parentPermission:ArrayList<UserPermission>,permission:ArrayList<UserPermission>):Intent{
            val intent = Intent(context,EditUserPermissionActivity::class.java)
            intent.putExtra(USER_ID,userId)
            intent.putExtra(COMPANY_ID,companyId)
            intent.putExtra(IS_ENABLE,isEnable)
            intent.putExtra(PARENT_PERMISSION,parentPermission)
            intent.putExtra(SUB_PERMISSION,permission)
            return intent
        }
    }
}
