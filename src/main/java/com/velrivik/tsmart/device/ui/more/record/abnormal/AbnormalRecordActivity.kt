/*
 * Shows a pull-to-refresh list of abnormal records for one serial number, using the sn, searchType
 * and snType extras that getIntent packs and initData reads back. observeLiveData starts the first
 * load. A pull-to-refresh asks the view model to update the records on the server. That update's
 * success comes back through updateSuccess and triggers a reload with the same three values.
 * loadFinish ends the refresh animation with the request's success flag.
 */
package com.velrivik.tsmart.device.ui.more.record.abnormal

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R

/**
 * 异常记录
 */
class AbnormalRecordActivity : BaseActivity<AbnormalRecordVM>() {

    private lateinit var adapter: AbnormalRecordAdapter

    private var searchType = -1

    private var snType = -1

    private lateinit var sn : String

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_abnormal_record
    }

    companion object{
        fun getIntent(context: Context, sn: String, searchType: Int, snType: Int): Intent {
            val intent = Intent(context, AbnormalRecordActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("searchType", searchType)
            intent.putExtra("snType", snType)
            return intent
        }
    }


    override fun initData() {
        super.initData()
        // An intent without an "sn" extra throws here, so callers are expected to build it through
        // getIntent.
        sn = intent.getStringExtra("sn")!!
        // searchType and snType fall back to -1 when the extra is missing, and that -1 is passed
        // through to the server query unchanged.
        searchType = intent.getIntExtra("searchType", -1)
        snType = intent.getIntExtra("snType", -1)
    }


    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.cabinet_abnormal_record)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            vm.updateAbnormalRecord(sn)
        }
        // Only pull-to-refresh is enabled; the whole list is reloaded each time rather than paged.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        adapter = AbnormalRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_operation_record).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_operation_record)
            .layoutManager = LinearLayoutManager(this)
    }

    override fun observeLiveData() {
        vm.abnormalRecordList.observe(this) {
            adapter.updateList(it)
        }
        vm.loadFinish.observe(this){
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it)
        }
        // Second half of a refresh: the server-side update has finished, so the same query is run
        // again to fetch the updated records.
        vm.updateSuccess.observe(this){
            vm.loadAbnormalRecord(sn, searchType, snType)
        }
        // Runs after the observers above are registered, so the first result reaches the adapter
        // and the refresh layout.
        vm.loadAbnormalRecord(sn, searchType, snType)
    }

    override fun removeObserverLiveData() {

    }
}
