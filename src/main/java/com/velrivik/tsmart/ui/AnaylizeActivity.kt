/*
 * Shows three maintenance counters and a paged record list, fed by two LiveData streams on the
 * view model. initData asks for the counts and the first page, and the refresh and load-more
 * gestures reset or advance the page before asking for it again. Each page that arrives is
 * appended to a local list, and that whole list is handed to the adapter.
 */
package com.velrivik.tsmart.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.cloud.enums.AnayListEntity
import com.velrivik.tsmart.dialog.FontBoldTextView
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.vm.AnaylizeActivityVM

/**
 * 类描述：运维分析
 */
class AnaylizeActivity : BaseActivity<AnaylizeActivityVM>() {

    /**
     * Holds every page received since the last refresh, and the adapter is given this whole list
     * each time, not just the newest page.
     */
    private val list by lazy { arrayListOf<AnayListEntity.Data>() }
    private lateinit var warnListAdapter: WarnListAdapter
    /**
     * The page most recently requested, stepped back when that request fails. It starts at 1
     * and a refresh resets it to 1.
     */
    private var page = 1

    override fun getCenterLayoutId(): Int {
        return R.layout.anaylize_activity
    }

    override fun observeLiveData() {
        // A null count sets all three counters to zero instead of leaving the previous values on
        // screen.
        vm.count.observe(this) {
            if (it!=null){
                findViewById<FontBoldTextView>(R.id.tv_count_exception).setText(it.abnormalNum.toString())
                findViewById<FontBoldTextView>(R.id.tv_warn).setText(it.alarmMessageNum.toString())
                findViewById<FontBoldTextView>(R.id.tv_count_fault).setText(it.faultMessageNum.toString())
            }else{
                findViewById<FontBoldTextView>(R.id.tv_count_exception).setText("0")
                findViewById<FontBoldTextView>(R.id.tv_warn).setText("0")
                findViewById<FontBoldTextView>(R.id.tv_count_fault).setText("0")
            }

        }
        vm.list.observe(this) {
            it?.let {
                list.addAll(it.list)
                warnListAdapter.setData(list)
                // 已到最后一页，不再加载更多
                if (it.totalPage == page){
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
                }
            }
            // A failed load-more steps the page back, so the next load-more asks for it again.
            if (it == null && page > 1) page--
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()
            // Both finish calls run on every emission, success or failure, so the spinner stops
            // whichever gesture started it.
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishLoadMore()
        }
    }


    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(com.velrivik.tsmart.user.R.string.maintain_anaylize)
        findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnRefreshListener{
            // Resetting the page and clearing the list before the request makes the page-1 reply
            // replace the shown records. Load-more is switched back on because reaching the last
            // page may have turned it off.
            page = 1
            list.clear()
            vm.getList(page)
            findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(true)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnLoadMoreListener{
            page++
            vm.getList(page)
        }

        warnListAdapter = WarnListAdapter(this@AnaylizeActivity)
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@AnaylizeActivity)
            adapter = warnListAdapter
        }
    }

    override fun initData() {
        super.initData()
        vm.getCount_2()
        vm.getList(page)
    }

    override fun removeObserverLiveData() {
    }
}
