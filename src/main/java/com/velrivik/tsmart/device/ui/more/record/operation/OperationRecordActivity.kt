/*
 * Shows a paged list of cabinet operation records for the device serial number passed in the
 * launch intent. getIntent stores the "sn" extra, initData reads it, initUi connects the
 * RecyclerView and the refresh and load-more gestures to the view model, and observeLiveData
 * subscribes to the view model before requesting the first page. newData replaces the list,
 * moreData appends to it, and the refreshFinish, loadingMore and noMoreData flags drive the
 * SmartRefreshLayout's header, footer and enabled gestures.
 */
package com.velrivik.tsmart.device.ui.more.record.operation

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R

class OperationRecordActivity : BaseActivity<OperationRecordVM>() {
    companion object {
        /**
         * Builds the launch intent; the "sn" key must match the one read back in initData.
         */
        fun getIntent(context: Context, sn: String): Intent {
            val intent = Intent(context, OperationRecordActivity::class.java)
            intent.putExtra("sn", sn)
            return intent
        }
    }

    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sn: String
    private lateinit var adapter: OperationRecordAdapter

    override fun getCenterLayoutId(): Int = R.layout.device_activity_abnormal_record

    override fun initData() {
        super.initData()
        // The !! throws if the activity was started without the "sn" extra, for example without
        // going through getIntent.
        sn = intent.getStringExtra("sn")!!
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.cabinet_operation_record)
        adapter = OperationRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_operation_record).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_operation_record).layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh reloads from page one, because loadOperationRecord resets the view
        // model's page counter.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            vm.loadOperationRecord(sn)
        }
        // Load-more requests the next page, and its rows arrive through moreData rather than
        // newData.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { vm.loadMore(sn) }
    }

    override fun observeLiveData() {
        vm.newData.observe(this) {
            // A null or empty first page hides the whole refresh layout, pull-to-refresh included,
            // rather than showing an empty list.
            if (it != null && it.size > 0) {
                adapter.updateList(it)
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
            }
        }
        vm.moreData.observe(this) {
            // Null or empty extra pages are ignored here; the end of the data is signalled
            // separately through noMoreData.
            if (it != null && it.size > 0) {
                adapter.moreData(it)
            }
        }
        // Pull-to-refresh is disabled while a page is loading
        vm.loadingMore.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(!it)
            // When a page request ends, whether it succeeded or failed, the load-more footer is
            // closed.
            if (!it) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
        }
        vm.refreshFinish.observe(this) {
            // True reports a successful refresh to the layout, and false reports a failure or
            // exception.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it)
        }
        vm.noMoreData.observe(this) {
            // A short page disables load-more, and a later refresh that returns a full page
            // enables it again by posting false.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(!it)
        }
        // The first page is requested only after every observer above has been registered.
        vm.loadOperationRecord(sn)
    }

    override fun removeObserverLiveData() {

    }
}
