/*
 * Shows a help PDF as swipeable pages with a current/total counter. initData reads the url and
 * hardware code from the intent that getIntent builds. initUi sets up the pager and its adapter,
 * and observeLiveData subscribes to the view model and then starts the download. The view model
 * renders the pages and posts them back, so observeLiveData relies on initData and initUi having
 * run first.
 */
package com.velrivik.tsmart.device.ui.more.help

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R

class UsingHelpActivity : BaseActivity<UsingHelpVM>() {
    private var usingHelpUrl: String? = null
    private lateinit var adapter: PdfPageAdapter
    private lateinit var hardwareCode: String

    override fun getCenterLayoutId(): Int {
        return R.layout.device_activity_help
    }

    override fun initData() {
        super.initData()
        // The !! throws if the extra is missing. The value is passed to the view model as the name
        // of the downloaded file.
        hardwareCode = intent.getStringExtra("hardwareCode")!!
        usingHelpUrl = intent.getStringExtra("url")
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(R.string.using_help)
        adapter = PdfPageAdapter(this)
        findViewById<ViewPager2>(R.id.recycle_view).adapter = adapter
        findViewById<ViewPager2>(R.id.recycle_view).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position is zero-based, so the first of 12 pages shows as "1/12".
                findViewById<TextView>(R.id.tv_page).text = "${position + 1}/${adapter.data.size}"
            }
        })
    }

    override fun observeLiveData() {
        vm.pdfBitmapListLiveData.observe(this, Observer {
            it?.run {
                adapter.updateList(it)
                // Sets the counter to page 1 of the new page count.
                findViewById<TextView>(R.id.tv_page).text = "1/${it.size}"
            }
        })
        // The download starts only after the bitmap observer is registered. With no url, a toast
        // is shown instead and nothing loads.
        usingHelpUrl?.run {
            vm.downloadFile(this, this@UsingHelpActivity.hardwareCode)
        } ?: playToast(R.string.no_using_help_url_tips)
        // Any posted value, not only true, shows the failure toast.
        vm.loadFileFail.observe(this, Observer {
            playToast(R.string.download_using_help_file_fail_tips)
        })
    }

    override fun removeObserverLiveData() {
    }

    companion object {
        /**
         * Builds the intent with the two extras that initData reads, so the key strings here must
         * match the ones used there.
         */
        fun getIntent(context: Context, url: String, hardwareCode: String): Intent {
            val intent = Intent(context, UsingHelpActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("hardwareCode", hardwareCode)
            return intent
        }
    }


}
