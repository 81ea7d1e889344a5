/*
 * Runs the first step of adding a company. It checks that four typed fields are not blank, then
 * asks the view model to validate them. When validateCompanyResult turns true, it opens the second
 * step with the same four values under request code 1. A RESULT_OK that comes back is passed on to
 * this screen's caller, and this screen closes, so both steps finish together.
 */
package com.velrivik.tsmart.user.ui.manage.company.add.first

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.company.add.second.AddCompanySecondActivity
import kotlinx.android.synthetic.main.user_activity_add_company_first.*

class AddCompanyFirstActivity : BaseActivity<AddCompanyFirstVM>() {

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_add_company_first
    }

    // Only the title bar's right button is handled here. Fields are checked in the order name, id,
    // private key, public key. The first blank or whitespace-only field shows its toast and stops.
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.tv_right2) {
            val companyName = layout_company_name.inputText
            if (companyName.isBlank()) {
                playToast(R.string.please_enter_company_name)
                return
            }
            val companyId = layout_company_id.inputText
            if (companyId.isBlank()) {
                playToast(R.string.please_enter_company_id)
                return
            }
            val companyPrivateKey = layout_company_private_key.inputText
            if (companyPrivateKey.isBlank()) {
                playToast(R.string.please_enter_company_private_key)
                return
            }
            val companyPublicKey = layout_company_public_key.inputText
            if (companyPublicKey.isBlank()) {
                playToast(R.string.please_enter_company_public_key)
                return
            }
            // The public key goes in as appKey and the private key as secretKey, the same pairing
            // used for the second step's intent.
            vm.validateCompany(
                layout_company_name.inputText,
                layout_company_id.inputText,
                layout_company_public_key.inputText,
                layout_company_private_key.inputText
            )
        }
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(R.string.synchronize_company)
        mTitleBar.setRight2Text(R.string.common_next)
        mTitleBar.tv_right2?.setOnClickListener(this)
    }

    override fun observeLiveData() {
        // The fields are read again when the result arrives, so any edits made while the request
        // was running are what the second step receives.
        vm.validateCompanyResult.observe(this) {
            if (it == true) {
                startActivityForResult(
                    AddCompanySecondActivity.getIntent(
                        this,
                        layout_company_id.inputText,
                        layout_company_name.inputText,
                        layout_company_public_key.inputText,
                        layout_company_private_key.inputText
                    ),
                    1
                )
            }
        }
    }

    override fun removeObserverLiveData() {
    }

    // Only resultCode is checked, so any RESULT_OK finishes this screen, whatever its request
    // code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
