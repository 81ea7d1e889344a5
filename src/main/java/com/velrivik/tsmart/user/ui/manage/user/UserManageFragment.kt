/*
 * Lists users with a search box, pull to refresh and load more paging, all fed by the view model's
 * LiveData. initData and a pull to refresh load the first page. vm.newData replaces the whole list
 * or shows the no-data tips. vm.moreData appends a page filtered by the current search text.
 * Typing filters vm.userDataList locally without reloading. Tapping a user, the add button or the
 * right button opens another screen with request code 1. A result of RESULT_OK or
 * RESULT_DELETE_USER reloads the list from the start.
 */
package com.velrivik.tsmart.user.ui.manage.user

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseFragment
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.user.add.AddUserActivity
import com.velrivik.tsmart.user.ui.manage.user.edit.basic.EditUserBasicInfoActivity
import com.velrivik.tsmart.user.ui.manage.user.info.UserInformationActivity

class UserManageFragment : BaseFragment<UserManageVM>() {

  /**
   * Set in initUi; initListener and the observers use it, so reading it before initUi runs would
   * throw.
   */
  private lateinit var userMessageAdapter: UserMessageAdapter

  override fun getLayoutId(): Int {
    return R.layout.user_fragment_maintainer_manage
  }

  override fun initData() {
    vm.loadUserList()
  }

  override fun initUi() {
    val layoutParams = requireView().findViewById<View>(R.id.status_bar_position).layoutParams
    // Sizes the spacer to the status bar height, and the params are assigned back so the new
    // height is applied.
    layoutParams.height = getStatusBarHeight()
    requireView().findViewById<View>(R.id.status_bar_position).layoutParams = layoutParams
    userMessageAdapter = UserMessageAdapter(requireContext())
    requireView().findViewById<RecyclerView>(R.id.rcv_user).adapter = userMessageAdapter
    requireView().findViewById<RecyclerView>(R.id.rcv_user).layoutManager =
      LinearLayoutManager(context)
    requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // Null text is skipped. Empty text matches every user, since any string contains the
          // empty string, so clearing the box restores the full list.
          s ?: return
          // The match ignores case on name or account: typing "ab" keeps a user whose name holds
          // "AB" or whose account holds "ab".
          userMessageAdapter.updateData(vm.userDataList.filter { userInfo ->
            userInfo.getName().contains(s, true) || userInfo.getAccount().contains(s, true)
          }.toCollection(ArrayList()))
        }

        override fun afterTextChanged(s: Editable?) {

        }

      }
    )
  }

  override fun initListener() {
    requireView().findViewById<ImageView>(R.id.btn_right).setOnClickListener(this)
    requireView().findViewById<TextView>(R.id.btn_add_maintainer).setOnClickListener(this)
    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .setOnRefreshListener {
        vm.loadUserList()
      }

    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .setOnLoadMoreListener {
        vm.loadMoreUser()
      }

    userMessageAdapter.listener = object : UserMessageAdapter.OnItemClickListener {
      override fun onItemClick(userInfo: UserBasicInfo) {
        // Request code 1 is shared with the add screen. onActivityResult checks only the result
        // code, so both are handled alike.
        startActivityForResult(
          UserInformationActivity.getIntent(
            requireContext(), userInfo.getId(), null
          ), 1
        )
      }
    }
  }

  override fun onClick(v: View) {
    super.onClick(v)
    when (v.id) {
      R.id.btn_add_maintainer, R.id.btn_right -> {
        startActivityForResult(AddUserActivity.getIntent(requireContext(), null), 1)
      }
    }
  }

  override fun initLiveData() {
    vm.newData.observe(this) {
      // A non-empty first page replaces the rows without applying the search text. A query still
      // in the box is not reapplied until the text changes again.
      if (it.isNullOrEmpty().not()) {
        userMessageAdapter.updateData(it)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility = View.GONE
      } else {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility =
          View.VISIBLE
      }
    }
    vm.moreData.observe(this) {
      // An empty or null page adds nothing and leaves the current rows as they are.
      if (!it.isNullOrEmpty()) {
        // Only users that match the current search query are added to the shown list.
        val query = requireView().findViewById<EditText>(R.id.et_search).text
        userMessageAdapter.moreData(it.filter { userInfo ->
          userInfo.getName().contains(query, true) || userInfo.getAccount().contains(query, true)
        }.toCollection(ArrayList()))
      }
    }
    vm.loadingMore.observe(this) {
      requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        .setEnableRefresh(it.not())
      if (it.not()) requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        .finishLoadMore()
    }
    vm.refreshFinish.observe(this) {
      requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        .finishRefresh(it)
    }
    vm.noMoreData.observe(this) {
      requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        .setEnableLoadMore(it.not())
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Either result reloads from the first page; any other result, such as a cancel, leaves the
    // list unchanged.
    if (resultCode == Activity.RESULT_OK || resultCode == EditUserBasicInfoActivity.RESULT_DELETE_USER) {
      vm.loadUserList()
    }
  }

}
