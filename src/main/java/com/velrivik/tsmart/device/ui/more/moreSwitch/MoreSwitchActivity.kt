/*
 * Shows a cabinet's switch settings: a control password field, a custom remote label, and a list
 * of reserved switches that can each be turned on or off. Launch data arrives in the Intent built
 * by getIntent and is read in initData, which also hands cabinetInfo to the view model. initUi
 * fills the fields and asks the view model to load the switch data. User edits go to the view
 * model, and its LiveData results update the local cabinetInfo, the custom remote row and the
 * switch list.
 */
package com.velrivik.tsmart.device.ui.more.moreSwitch

import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogInputData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.CabinetInfo
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.enums.UserPermissionEnums
import java.util.ArrayList

class MoreSwitchActivity : BaseActivity<MoreSwitchVM>() {

    lateinit var sn: String
    private var searchType = -1
    private var snType = -1
    private lateinit var cabinetInfo: CabinetInfo
    private var reserveSwitchAdapter: ReserveSwitchAdapter? = null
    private var customRemoteDialogData: DialogInputData? = null
    private lateinit var permissionList: ArrayList<UserPermission>

    companion object {

        // The extra keys here must match the ones initData reads back; cabinetInfo and the
        // permission list travel as Parcelable extras.
        fun getIntent(
            context: Context,
            sn: String,
            searchType: Int,
            snType: Int,
            cabinetInfo: CabinetInfo,
            permissionList: ArrayList<UserPermission>
        ): Intent {
            return Intent(context, MoreSwitchActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("searchType", searchType)
                putExtra("snType", snType)
                putExtra("cabinetInfo", cabinetInfo)
                putExtra("permissions", permissionList)
            }
        }
    }

    override fun getCenterLayoutId(): Int = R.layout.device_activity_cabinet_switch

    override fun initData() {
        super.initData()
        // The !! makes initData throw if this extra, or the permissions and cabinetInfo extras
        // below, is missing.
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
        permissionList =
            intent.getParcelableArrayListExtra("permissions")!!
        cabinetInfo = intent.getParcelableExtra("cabinetInfo")!!
        // The view model gets the same CabinetInfo object that this screen reads and updates.
        vm.cabinetInfo = cabinetInfo
    }

    override fun initUi() {
        super.initUi()
        mTitleBar?.tv_title?.setText(R.string.cabinet_switch)
        // The password row stays visible only if the permission list grants CHECK_PASSWORD;
        // otherwise it is GONE and takes no space.
        findViewById<View>(R.id.layout_password).visibility =
            checkVisible(UserPermissionEnums.CHECK_PASSWORD.value)
        cabinetInfo.cabinetControlPassword?.let {
            findViewById<EditText>(R.id.tv_password).setText(it)
        }
        cabinetInfo.cabinetCustomControl?.let {
            findViewById<ItemSettingOption>(R.id.layout_custom_remote).setRightText(it)
        }
        vm.getInfo(sn, searchType, snType, permissionList)
        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        findViewById<CheckBox>(R.id.cb_password_toggle).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.tv_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.tv_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        findViewById<ItemSettingOption>(R.id.layout_custom_remote)
            .setOnClickListener {
                // The dialog data is built once, on the first click, and reused on later clicks
                // along with its listener.
                if (customRemoteDialogData == null) {
                    customRemoteDialogData = DialogInputData().apply {
                        title = getString(R.string.custom_remote)
                        inputHint = getString(R.string.custom_remote_tips)
                        inputType = InputLayoutView.InputTypeEnum.TEXT
                        leftBtnText = getString(R.string.common_string_cancel)
                        rightBtnText = getString(R.string.common_text_confirm)
                        // The custom remote label is limited to 128 characters.
                        inputMaxLength = 128
                        inputClick = object : DialogInputData.OnInputClickListener {
                            override fun onRight(str: String) {
                                DialogUtil.dismissDialog()
                                // The dialog closes before the request is sent, and the row text
                                // changes only when setCustomRemoteResult emits.
                                vm.setCustomRemote(sn, str)
                            }

                            override fun onLeft(str: String) {
                                DialogUtil.dismissDialog()
                            }
                        }
                    }
                }
                // Each time the dialog opens, it is prefilled with the current saved label; if
                // there is none, the input from the previous opening is kept.
                cabinetInfo.cabinetCustomControl?.let {
                    customRemoteDialogData?.input = it
                }
                DialogUtil.showCommonInputDialog(this, customRemoteDialogData)
            }
    }

    override fun observeLiveData() {
        vm.setCustomRemoteResult.observe(this) {
            // Writing the new label back into cabinetInfo keeps the next dialog prefill in step
            // with the saved value.
            cabinetInfo.cabinetCustomControl = it
            findViewById<ItemSettingOption>(R.id.layout_custom_remote).setRightText(it)
        }
        vm.setReserveSwitchEnableResult.observe(this) {
            // reserveSwitchAdapter is never assigned, so this call does nothing while it stays
            // null.
            reserveSwitchAdapter?.notifyDataSetChanged()
        }
        vm.reservedSwitchIds.observe(this) { list ->
            val adapter = ReserveSwitchAdapter(this, list, vm.dataMap as MutableMap<String, Int>)
            findViewById<RecyclerView>(R.id.rcv_reserve_switch).adapter = adapter
            adapter.switchListener = object : ReserveSwitchAdapter.OnSwitchListener {
                override fun onSwitch(id: String, isOpen: Boolean) {
                    // A toggle in the list is sent to the view model together with the cabinet sn.
                    vm.setReserveSwitchEnable(sn, id, isOpen)
                }
            }

            // The list sits inside a scrolling layout, so it must not scroll by itself
            findViewById<RecyclerView>(R.id.rcv_reserve_switch).layoutManager =

                object : LinearLayoutManager(this@MoreSwitchActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }

        }
    }

    /**
     * Left empty; the observers above are registered with this activity as lifecycle owner.
     */
    override fun removeObserverLiveData() {
    }

    /**
     * Turns the view model's permission check into a view visibility: VISIBLE when granted, GONE
     * otherwise.
     */
    private fun checkVisible(permission: String): Int {
        return if (vm.checkCabinetPermission(
                permissionList,
                permission
            )
        ) View.VISIBLE else View.GONE
    }

}
