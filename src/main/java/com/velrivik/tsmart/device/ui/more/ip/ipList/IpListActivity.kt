/*
 * Shows the cloud's saved server addresses for one cabinet, identified by the sn extra, and lets
 * the user apply, add or delete them. IpListVM makes the network calls and publishes results to
 * LiveData that observeLiveData turns into list, refresh and dialog updates. Pull-to-refresh and
 * any successful delete or add reload the whole list through getIpList. Applying an entry first
 * stores usedAddress, then calls modifyIp or modifyDomain, and the shared modifySuccess observer
 * returns that intent as this screen's result.
 */
package com.velrivik.tsmart.device.ui.more.ip.ipList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogCommonData
import com.velrivik.base.entity.DialogThreeOptionData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.more.ip.addIp.AddIpActivity

class IpListActivity : BaseActivity<IpListVM>() {

    /**
     * Assigned in initUi; the observers in observeLiveData call it, so it must be set before any
     * list, delete or modify result arrives.
     */
    private lateinit var ipListAdapter: IpListAdapter
    private var sn: String = ""
    /** The caller's result for the address offered last: extras ip or domain, port, and type 1 (IP) or 2. */
    private var usedAddress: Intent? = null

    companion object {
        /**
         * Builds the only intent shape this screen reads: initData requires the sn extra, which
         * both modify calls send.
         */
        fun getIntent(context: Context, sn: String): Intent {
            val intent = Intent(context, IpListActivity::class.java)
            intent.putExtra("sn", sn)
            return intent
        }
    }

    override fun getCenterLayoutId() = R.layout.device_activity_ip_list

    override fun initData() {
        super.initData()
        // Throws a NullPointerException if the screen was started without the sn extra.
        sn = intent.getStringExtra("sn")!!
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.ip_or_domain_list)
        mTitleBar.setRight1Drawable(R.drawable.home_add_icon_press)
        mTitleBar.tv_right1?.setOnClickListener {
            addIp()
        }

        findViewById<TextView>(R.id.btn_add_ip).setOnClickListener { addIp() }
        // The full list comes back from one getIpList call, so only pull-to-refresh is enabled,
        // and the first load comes from autoRefresh.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { vm.getIpList() }
        ipListAdapter = IpListAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_ip_list).adapter = ipListAdapter
        findViewById<RecyclerView>(R.id.rcv_ip_list).layoutManager = LinearLayoutManager(this)
        ipListAdapter.setOnRvViewInItemClickListener(
            { _: View, position: Int ->
                val item = ipListAdapter.getItem(position) ?: return@setOnRvViewInItemClickListener
                usedAddress = Intent().putExtra(if (item.type == 0) "ip" else "domain", item.address)
                    .putExtra("port", item.port.toString()).putExtra("type", if (item.type == 0) 1 else 2)
                val data = DialogThreeOptionData()
                data.title = getString(R.string.tips)
                data.msg = getString(R.string.tips_after_mofiy_ip)
                data.firstBtnText = getString(R.string.save_and_reboot_now)
                data.firstTextColorRes = R.color.colorAccent
                data.secondBtnText = getString(R.string.save_and_reboot_later)
                data.secondTextColorRes = R.color.colorAccent
                data.thirdBtnText = getString(R.string.cancel)
                // This button leaves the dialog open; the modifySuccess observer closes it and
                // sends reboot=true.
                data.firstClick = View.OnClickListener {
                    if (item.type == 0) {
                        vm.modifyIp(sn, item.address, item.port, true)
                    } else {
                        vm.modifyDomain(sn, item.address, item.port, true)
                    }
                }
                // Closes the dialog at once, then sends the same change with reboot=false.
                data.secondClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                    if (item.type == 0) {
                        vm.modifyIp(sn, item.address, item.port, false)
                    } else {
                        vm.modifyDomain(sn, item.address, item.port, false)
                    }
                }
                data.thirdClick = View.OnClickListener {
                    DialogUtil.dismissDialog()
                }
                DialogUtil.showThreeOptionTipDialog(this, data)
            },
            R.id.btn_using
        )
        // Only the position is captured here; the entry is looked up again on confirm, and nothing
        // is deleted if that position no longer has an item.
        ipListAdapter.setOnRvItemLongClickListener { _: View, position: Int ->
            val item = DialogCommonData()
            item.title = getString(R.string.tips)
            item.msg = getString(R.string.delete_ip_tips)
            item.leftBtnText = getString(R.string.cancel)
            item.leftClick = View.OnClickListener {
                DialogUtil.dismissDialog()
            }
            item.rightBtnText = getString(R.string.common_text_confirm)
            item.rightClick = View.OnClickListener {
                DialogUtil.dismissDialog()
                // A non-null delete result makes the deleteIpLiveData observer reload the list.
                ipListAdapter.getItem(position)?.let { vm.deleteIp(it.id) }
            }
            DialogUtil.showCommonTipDialog(this, item)
        }
    }

    private fun addIp() {
        // The cap of 20 counts only the rows now loaded in the adapter; at 20 or more a toast
        // shows and AddIpActivity is not opened.
        if (ipListAdapter.itemCount >= 20) {
            playToast(R.string.ip_20_most)
            return
        }
        startActivityForResult(Intent(this, AddIpActivity::class.java), 1)
    }

    override fun observeLiveData() {
        // A null list is treated as a failed refresh; null and empty both show the no-data view
        // and hide the list.
        vm.ipListLiveData.observe(this, Observer {
            if (it == null) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            }
            ipListAdapter.updateList(it)
            if (it == null || it.isEmpty()) {
                findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rcv_ip_list).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layout_no_data_tips).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rcv_ip_list).visibility = View.VISIBLE
            }
        })
        vm.deleteIpLiveData.observe(this, Observer {
            // A null delete result is ignored, so the list is reloaded only when the call returned
            // a value.
            if (it != null) {
                vm.getIpList()
            }
        })

        // Hands the applied address back and closes the open tip dialog after either modifyIp or
        // modifyDomain succeeds.
        vm.modifySuccess.observe(this, Observer {
            // The result stays set until the screen finishes, so the caller gets the last applied
            // address even if the user applies more than one.
            setResult(Activity.RESULT_OK, usedAddress)
            DialogUtil.dismissDialog()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; any RESULT_OK return, such as from AddIpActivity,
        // reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            vm.getIpList()
        }
    }

    override fun removeObserverLiveData() {

    }
}
