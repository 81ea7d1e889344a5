/*
 * Shows a device search screen with a paged list of past search records, a code box that runs a
 * search, and a scan button. The view model does the loading. This fragment wires clicks to it and
 * renders its LiveData, switching between the list and a no-data panel. A found device, or a
 * tapped history record, opens CabinetDetailActivity with its sn, search type and sn type, plus
 * the permission list passed in through newInstance.
 */
package com.velrivik.tsmart.device.ui.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseFragment
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.tsmart.cloud.CloudInterfaceFactory
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.sdk.entitys.SearchRecord
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.sdk.service.CommonService

class SearchDeviceFragment : BaseFragment<SearchDeviceVM>() {

    companion object {
        /**
         * Only this builder stores "permissions"; a fragment created any other way crashes in
         * initData on the !! read.
         */
        fun newInstance(permissions: ArrayList<UserPermission>): SearchDeviceFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList("permissions", permissions)
            val fragment = SearchDeviceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    /**
     * One dialog config is reused for every search failure; only msg changes between failures.
     */
    lateinit var resultTipsDialogData: DialogCommonData
    private lateinit var deviceOperationPermission: ArrayList<UserPermission>

    override fun getLayoutId(): Int {
        return R.layout.device_fragment_search_device
    }

    override fun initData() {
        deviceOperationPermission =
            requireArguments().getParcelableArrayList<UserPermission>("permissions")!!
        resultTipsDialogData = DialogCommonData()
        resultTipsDialogData.title = getString(R.string.tips)
        resultTipsDialogData.leftBtnText = getString(R.string.i_got_it)
        resultTipsDialogData.leftTextColorRes = R.color.colorAccent
    }

    override fun initUi() {
        // Back finishes the host only when the context is an Activity; otherwise the tap does
        // nothing.
        view?.findViewById<View>(R.id.iv_left)?.setOnClickListener {
            val activity = context as? Activity
            activity?.finish()
        }
        val layoutParams = requireView().findViewById<View>(R.id.status_bar_position).layoutParams
        // Sizes the spacer view to the status bar height so the content sits below it.
        layoutParams.height = getStatusBarHeight()
        requireView().findViewById<View>(R.id.status_bar_position).layoutParams = layoutParams
        // Starts empty; rows arrive through newData and moreData.
        searchHistoryAdapter = SearchHistoryAdapter(requireContext(), ArrayList<SearchRecord>())
        requireView().findViewById<RecyclerView>(R.id.rcv_operation_record).adapter =
            searchHistoryAdapter
        requireView().findViewById<RecyclerView>(R.id.rcv_operation_record).layoutManager =
            LinearLayoutManager(requireContext())
    }

    override fun initListener() {
        // searchHistoryAdapter is used below, so initUi must have run before this.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener { vm.loadSearchHistory() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener { vm.loadMore() }
        searchHistoryAdapter.setOnItemClickListener(object :
            SearchHistoryAdapter.OnItemClickListener {
            // A tapped record reopens its device with the same sn, search type and sn type it was
            // searched with.
            override fun onClick(bean: SearchRecord) {
                startActivity(
                    CabinetDetailActivity.getIntent(
                        requireContext(),
                        bean.sn,
                        bean.searchType,
                        bean.snType,
                        deviceOperationPermission
                    )
                )
            }
        })
        requireView().findViewById<ImageView>(R.id.btn_scan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_scan -> {
                requestScanListener?.onRequestScan()
            }
            R.id.btn_search -> {
                // A blank or whitespace-only code shows a hint toast and sends no search.
                if (requireView().findViewById<EditText>(R.id.et_device_code).text.isBlank()) {
                    playToast(R.string.search_device_hint)
                    return
                }
                vm.searchDevice(requireView().findViewById<EditText>(R.id.et_device_code).text.toString())
            }
        }
    }

    override fun initLiveData() {
        vm.newData.observe(this, {
            // A null or empty first page hides the whole refresh view, not just the rows, and
            // shows the no-data panel instead.
            if (it != null && it.size > 0) {
                searchHistoryAdapter.updateData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility =
                    View.GONE
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility =
                    View.VISIBLE
            }
        })
        // Appends a page; null or empty pages are ignored.
        vm.moreData.observe(this, { if (it != null && it.size > 0) searchHistoryAdapter.mordData(it) })
        vm.loadingMore.observe(this, { loading ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(!loading)
            if (!loading) requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore()
        })
        vm.refreshFinish.observe(this, {
            // The posted flag tells the layout whether the refresh succeeded.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it)
        })
        vm.noMoreData.observe(this, {
            // True turns load-more off, so no further pages are requested.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(!it)
        })
        vm.searchFail.observe(this, {
            val service = CloudInterfaceFactory.getInstance().getService(CommonService::class.java)
            // The posted value is passed to CommonService.getErrorReason to get the text shown in
            // the tips dialog.
            resultTipsDialogData.msg = service.getErrorReason(it)
            DialogUtil.showCommonTipDialog(requireContext(), resultTipsDialogData)
        })
        vm.searchSuccess.observe(this, {
            if (it != null) {
                // History is reloaded first, so the new search is listed when the user comes back.
                searchSuccess()
                startActivity(
                    CabinetDetailActivity.getIntent(
                        requireContext(),
                        it.sn,
                        it.type.toInt(),
                        it.snType.toInt(),
                        deviceOperationPermission
                    )
                )
            }
        })
        // Loads the first page only after all observers are attached, so its result is rendered.
        vm.loadSearchHistory()
    }

    fun searchSuccess() {
        vm.loadSearchHistory()
    }

    /**
     * Set by the host to handle scan taps; while it is null the scan button has no effect.
     */
    var requestScanListener: RequestScanListener? = null

    interface RequestScanListener {
        fun onRequestScan()
    }
}
