/*
 * Shows one on/off row per cabinet attribute that the cloud reports for a device. initData reads
 * the launch extras and asks ReservedSettingVM to load values. When the view model posts the list
 * of present ids, the observer builds a ReservedSettingAdapter over that list and the view model's
 * dataMap. Each toggle the user makes is sent back through vm.setting with sn.
 */
package com.velrivik.tsmart.device.ui.more.reservedSetting

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.sdk.entitys.UserPermission

class ReservedSettingActivity : BaseActivity<ReservedSettingVM>() {
    /**
     * Assigned in initData and later read by the toggle listener, so it is set before any row
     * exists.
     */
    private lateinit var sn:String
    private var searchType=-1
    private var snType=-1
    private lateinit var permissionList: ArrayList<UserPermission>

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_reserved_setting
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.set_reserved_setting)
    }

    override fun initData() {
        super.initData()
        // Launching without an "sn" extra throws here; getIntent always supplies it.
        sn= intent.getStringExtra("sn")!!
        searchType= intent.getIntExtra("searchType",-1)
        snType= intent.getIntExtra("snType",-1)
        permissionList= intent.getParcelableArrayListExtra("permissions")!!
        vm.getInfo(sn,searchType,snType,permissionList)
    }

    override fun observeLiveData() {
        vm.reservedSettingIds.observe(this){
            if (it != null){
                // A new adapter is built on each emission. It reads vm.dataMap, which getInfo
                // fills before it posts the ids.
                findViewById<RecyclerView>(R.id.rcv_reserved_setting).adapter=ReservedSettingAdapter(this,it,vm.dataMap).apply {
                    settingListener = object : ReservedSettingAdapter.OnSettingListener {
                        override fun setting(strIds: String, value: Int) {
                            // strIds is one attribute id, and value is 1 for the left option or 0
                            // for the right.
                            vm.setting(sn,strIds,value)
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.rcv_reserved_setting).layoutManager=LinearLayoutManager(this)
            }
        }

        vm.settingResultLiveData.observe(this){
        }
    }

    override fun removeObserverLiveData() {

    }

    companion object{
        /**
         * These extra keys must match the ones read in initData, or that method throws on the `!!`
         * reads.
         */
        fun getIntent(context: Context, sn:String, searchType:Int, snType:Int, permissionList:ArrayList<UserPermission>): Intent {
            var intent = Intent(context, ReservedSettingActivity::class.java)
            intent.putExtra("sn",sn)
            intent.putExtra("searchType",searchType)
            intent.putExtra("snType",snType)
            intent.putExtra("permissions",permissionList)
            return intent
        }
    }
}
