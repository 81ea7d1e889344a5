/*
 * Lists every exception index from ExceptionIndexUtils through ExceptionIndexAdapter in a vertical
 * linear layout. The list is read once in initUi, and the activity observes no LiveData, so both
 * observer hooks are empty.
 */
package com.velrivik.tsmart.device.ui.more.exceptionIndex

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.utils.ExceptionIndexUtils

class ExceptionIndexListActivity : BaseActivity<BaseViewModel>() {
    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_exception_index_list
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(R.string.exception_index_list)
        // The adapter gets the list as ExceptionIndexUtils.instance returns it. The header row is
        // added by the adapter, not by the list.
        findViewById<RecyclerView>(R.id.rcv_exception_index).adapter = ExceptionIndexAdapter(this, ExceptionIndexUtils.instance.getExceptionIndexList())
        findViewById<RecyclerView>(R.id.rcv_exception_index).layoutManager = LinearLayoutManager(this)

    }

    override fun observeLiveData() {
    }

    override fun removeObserverLiveData() {
    }
}
