package com.velrivik.tsmart.ui

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf

import com.velrivik.base.BaseChoosePictureActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.tsmart.device.ui.search.SearchDeviceFragment
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.sdk.entitys.UserPermission
import com.velrivik.tsmart.vm.SearchDeviceVM

/**
 * Hosts a device-search fragment on its own, with the top view and title bar hidden, and passes
 * the fragment's scan requests to the inherited scan(). The permission list from the launching
 * intent is given both to the fragment and, as a bundle, to the QR scanning screen. When a scan
 * returns RESULT_OK under this activity's request code, searchSuccess is called on whatever
 * fragment sits in the container, but only if it is a SearchDeviceFragment.
 */
class SearchDeviceActivity : BaseChoosePictureActivity<SearchDeviceVM>() {

    companion object{
        private const val REQUEST_CODE_SCAN_DEVICE_QR = 0x01
    }
    /**
     * Throws when the intent carries no permission list, so building the fragment and starting the
     * scanner both fail at once without it.
     */
    private fun getPermissions() : ArrayList<UserPermission> {
        return intent.getParcelableArrayListExtra<UserPermission>("permissions")
            ?: throw IllegalArgumentException("args permissions is null")
    }


    override fun getCenterLayoutId(): Int {
        return R.layout.home_activity_search_device
    }

    override fun observeLiveData() {
    }

    override fun removeObserverLiveData() {
    }


    override fun initUi() {
        super.initUi()
        findViewById<View>(R.id.view_top)
            .setVisibility(View.GONE)
        findViewById<View>(R.id.title_bar)
            .setVisibility(View.GONE)

        val fragment = SearchDeviceFragment.newInstance(getPermissions())
        fragment.requestScanListener = object:SearchDeviceFragment.RequestScanListener{
            override fun onRequestScan() {
                scan()
            }
        }
        // Using replace rather than add keeps a single fragment in the container, which
        // onActivityResult later finds by that container id.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, fragment)
            .commit()
    }

    override fun jumpToScanActivity() {
        val args = bundleOf("permissions" to getPermissions())
        RouterRuler.getInstance().startScanDeviceQRActivity(this,REQUEST_CODE_SCAN_DEVICE_QR,args)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN_DEVICE_QR && resultCode == RESULT_OK) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_view)
            if (fragment != null) {
                val searchDeviceFragment = fragment as? SearchDeviceFragment
                searchDeviceFragment?.searchSuccess()
            }


        }
    }
}
