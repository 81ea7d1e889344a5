/*
 * Shows the cabinet history record menu, whose three rows open the exchange, alarm or operation
 * record screens. getIntent packs id, sn, searchType and snType as extras, and initData reads them
 * back into fields that onClick later forwards, so initData must run before any click. The
 * exchange and operation rows both open CabinetRecordActivity and differ only in the
 * CabinetRecordType value they pass. The alarm row opens CabinetRecordDeviceActivity with id.
 */
package com.velrivik.tsmart.device.ui.more.record.cabinet

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.more.record.cabinetdevice.CabinetRecordDeviceActivity
import com.velrivik.tsmart.sdk.enums.CabinetRecordType

/**
 * @description：换电柜-记录-历史记录-主页
 */
class CabinetRecordTypeActivity : BaseActivity<BaseViewModel>() {
    /**
     * Both default to -1 when the launching intent lacks the extra.
     */
    private var searchType = -1
    private var snType = -1
    private lateinit var id: String
    private lateinit var sn: String

    companion object {
        fun getIntent(
            context: Context,
            id: String?,
            sn: String,
            searchType: Int,
            snType: Int
        ): Intent {
            val intent = Intent(context, CabinetRecordTypeActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            return intent
        }
    }

    /**
     * id and sn must be present as extras; the !! asserts turn a missing one into an exception
     * here rather than at first use.
     */
    override fun initData() {
        super.initData()
        id = intent.getStringExtra("id")!!
        sn = intent.getStringExtra("sn")!!
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
    }


    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.cabinet_history_record)

        // The activity is the listener for all three rows, and onClick tells them apart by view
        // id.
        findViewById<ItemSettingOption>(R.id.layout_exchange_record).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_alarm_record).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_operation_record).setOnClickListener(this)

    }

    /**
     * No LiveData is observed; the screen only navigates.
     */
    override fun observeLiveData() {

    }

    override fun removeObserverLiveData() {

    }

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_record_type
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_exchange_record -> {
                //换电记录
                startActivity(
                    CabinetRecordActivity.getIntent(
                        this,
                        sn,
                        searchType,
                        snType,
                        CabinetRecordType.EXCHANGE_RECORD.value
                    )
                )
            }
            R.id.layout_alarm_record -> {
                //告警记录
                Log.i("tang", "$sn---sn")
                Log.i("tang", "$searchType---searchType")
                Log.i("tang", "$snType---snType")
                Log.i("tang", "$id---id")
                // The alarm row passes only id and the fixed argument 1; sn, searchType and snType
                // are logged but not forwarded.
                startActivity(
                    CabinetRecordDeviceActivity.getIntent(this, id, 1)
                )
            }
            R.id.layout_operation_record -> {
                //操作记录
                startActivity(
                    CabinetRecordActivity.getIntent(
                        this,
                        sn,
                        searchType,
                        snType,
                        CabinetRecordType.OPERATION_RECORD.value
                    )
                )
            }
        }
    }
}
