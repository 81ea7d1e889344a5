/*
 * Shows the user's feedback history as a paged list with pull-to-refresh and load-more. Tapping a
 * row opens ActivityFeedback with that entry, which shows it read-only. A refresh calls
 * loadFeedbackList, which replaces the list through newData. Load-more calls loadMore, which
 * appends through moreData. The loadingMore, refreshFinish and noMoreData flags drive the refresh
 * layout's enabled states and spinners.
 */
package com.velrivik.tsmart.user.ui.mine.feedbackList

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.mine.feedback.ActivityFeedback
import kotlinx.android.synthetic.main.user_activity_feedback_list.*

class FeedbackListActivity : BaseActivity<FeedbackListVM>() {
    private lateinit var adapter: FeedbackListAdapter

    override fun getCenterLayoutId() = R.layout.user_activity_feedback_list
    override fun removeObserverLiveData() {}
    override fun initUi() {
        super.initUi()
        Log.i("FeedbackLog","FeedbackListActivity")
        mTitleBar.tv_title?.text = getString(R.string.user_personal_feedback)
        adapter = FeedbackListAdapter(this)
        rcv_feedback_list.adapter = adapter
        rcv_feedback_list.layoutManager = LinearLayoutManager(this)
        adapter.setOnRvItemClickListener { view, i ->
            startActivity(ActivityFeedback.getIntent(this, adapter.getItem(i)))
        }
        refresh_layout.setOnRefreshListener { vm.loadFeedbackList() }
        refresh_layout.setOnLoadMoreListener { vm.loadMore() }
    }

    override fun observeLiveData() {
        vm.newData.observe(this){
            // A null or empty first page hides the whole list.
            if(it != null && it.size>0){
                adapter.updateList(it)
                refresh_layout.visibility = View.VISIBLE
            }else {
                refresh_layout.visibility = View.GONE
            }

        }

        vm.moreData.observe(this){
            if(it != null && it.size>0){
                adapter.moreData(it)
            }
        }

        vm.loadingMore.observe(this){
            // Refresh stays disabled while a page is being appended, so loadFeedbackList can't
            // reset currentPage while a loadMore request is still pending.
            refresh_layout.setEnableRefresh(!it)
            if (!it) refresh_layout.finishLoadMore()
        }

        vm.refreshFinish.observe(this){
            // Passes the success flag to finishRefresh: true after a loaded first page, false
            // after a failure or exception.
            refresh_layout.finishRefresh(it)
        }

        vm.noMoreData.observe(this){
            refresh_layout.setEnableLoadMore(!it)
        }

        // Called after every observer is attached, so the first page's results are delivered.
        vm.loadFeedbackList()
    }
}
