/*
 * Shows the user's companies in a pull-to-refresh list backed by CompanyManageVM. Refresh and
 * load-more gestures go to the view model, and the LiveData observers feed the results into
 * CompanyMessageAdapter and into the refresh layout's header, footer and enabled states. Tapping
 * the add buttons or a row opens another activity for a result, and a RESULT_OK return reloads the
 * list from the first page.
 */
package com.velrivik.tsmart.user.ui.manage.company

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseFragment
import com.velrivik.tsmart.sdk.entitys.CompanyBasicInfo
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.company.add.first.AddCompanyFirstActivity
import com.velrivik.tsmart.user.ui.manage.company.edit.EditCompanyActivity

class CompanyManageFragment : BaseFragment<CompanyManageVM>() {

    /**
     * Created in initUi. initListener and the newData and moreData observers use it, so initUi
     * must run before any of them or the lateinit access throws.
     */
    private lateinit var companyAdapter: CompanyMessageAdapter

    override fun initLiveData() {
        vm.newData.observe(this, Observer { data: List<CompanyBasicInfo>? ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // A non-empty page replaces the adapter contents. A null or empty one hides the list
            // and shows the no-data tips instead.
            if (data != null && data.size > 0) {
                companyAdapter.updateData(data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility = View.GONE
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility = View.VISIBLE
            }
        })
        vm.moreData.observe(this, Observer { data: List<CompanyBasicInfo>? ->
            if (data != null && data.size > 0) {
                // Appends to the current rows. An empty or null page leaves the list unchanged.
                companyAdapter.addData(data)
            }
        })
        vm.loadingMore.observe(this, Observer { loadingMore: Boolean ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(!loadingMore)
            if (!loadingMore) requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        })
        vm.refreshFinish.observe(this, Observer { success: Boolean ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(success)
        })
        vm.noMoreData.observe(this, Observer { isFinish: Boolean ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(!isFinish)
        })
    }

    override fun initUi() {
        // Sets the placeholder view's height to the status bar height so the content starts below
        // it.
        requireView().findViewById<View>(R.id.status_bar_position).layoutParams =  requireView().findViewById<View>(R.id.status_bar_position).layoutParams.apply {
            this.height = getStatusBarHeight()
        }

        companyAdapter = CompanyMessageAdapter(requireContext(), mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rcv_company).adapter = companyAdapter
        requireView().findViewById<RecyclerView>(R.id.rcv_company).layoutManager = LinearLayoutManager(context)

    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_add_company).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_right).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { vm.loadCompanyList() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { vm.loadMoreCompany() }
        companyAdapter.setOnCompanyClickListener(object : CompanyMessageAdapter.OnCompanyClickListener {
            override fun clickCompany(companyBasicInformation: CompanyBasicInfo) {
                // Request code 2 opens the editor for the tapped company's id.
                startActivityForResult(EditCompanyActivity.getIntent(requireContext(),
                    companyBasicInformation.id), 2)
            }
        })
    }

    override fun initData() {
        vm.loadCompanyList()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_add_company, R.id.btn_right -> startActivityForResult(
                Intent(context, AddCompanyFirstActivity::class.java),
                1
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_company_manage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so a RESULT_OK from the add flow (1) or the edit flow
        // (2) reloads from page one.
        if (RESULT_OK == resultCode) vm.loadCompanyList()
    }
}
