/*
 * Runs the second step of adding a company. It takes the id, name and two keys from the first
 * step, lets the user pick a logo, bind products and write a remark, and sends everything to
 * createCompany on save. The product dialog is built lazily: the first tap loads the product list,
 * and the observer then builds the dialog data and shows it. Later taps reuse that data. A true
 * createCompanyResult returns RESULT_OK, which also closes the first step.
 */
package com.velrivik.tsmart.user.ui.manage.company.add.second

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseChoosePictureActivity
import com.velrivik.base.entity.DialogMultiSelectedBottomData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.user.R
import kotlinx.android.synthetic.main.user_activity_add_company_second.*

class AddCompanySecondActivity : BaseChoosePictureActivity<AddCompanySecondVM>() {
    // These fields are filled from extras in initData, where !! throws if an extra is missing.
    // Start this activity through getIntent.
    private lateinit var tsmartCompanyId: String
    private lateinit var companyName: String
    private lateinit var appKey: String
    private lateinit var secretKey: String
    // Holds the ids confirmed in the product dialog. It is replaced on each confirm and sent to
    // createCompany.
    private var selectedProductId = ArrayList<String>()
    // Whether this is initialized decides if showProductDialog loads the list or shows the dialog.
    private lateinit var productDialogDate: DialogMultiSelectedBottomData
    // Keeps the last loaded list, so selected ids can be turned back into names.
    private val allProductList = ArrayList<Product>()

    companion object {
        fun getIntent(
            context: Context,
            tsmartCompanyId: String,
            companyName: String,
            appKey: String,
            secretKey: String
        ): Intent {
            val intent = Intent(context, AddCompanySecondActivity::class.java)
            // These keys must match the ones read in initData.
            intent.putExtra("id", tsmartCompanyId)
            intent.putExtra("companyName", companyName)
            intent.putExtra("appKey", appKey)
            intent.putExtra("secretKey", secretKey)
            return intent
        }
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_add_company_second
    }

    override fun initData() {
        super.initData()
        tsmartCompanyId = intent.getStringExtra("id")!!
        companyName = intent.getStringExtra("companyName")!!
        appKey = intent.getStringExtra("appKey")!!
        secretKey = intent.getStringExtra("secretKey")!!
    }


    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(R.string.add_company)
        mTitleBar.setRight2Text(R.string.common_save)
        layout_enterprise_name.setRightText(companyName)
        layout_binding_products.setOnClickListener(this)
        layout_enterprise_logo.setOnClickListener(this)
        mTitleBar.tv_right2?.setOnClickListener(this)
        et_remark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Updates the counter after each edit, for example 37 characters gives "37/200".
                tv_remark_num.text = "${s?.length}/200"
            }
        })
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.layout_enterprise_logo -> choosePic()
            R.id.layout_binding_products -> {
                showProductDialog()
            }
            // Saving needs a non-blank name only. Address, remark, logo path (mImgPath from the
            // base class) and product ids are sent as they are.
            R.id.tv_right2 -> {
                val companyName = layout_enterprise_name.inputText
                if (companyName.isNullOrBlank()) {
                    playToast(R.string.please_enter_company_name)
                    return
                }
                vm.createCompany(
                    tsmartCompanyId,
                    layout_enterprise_name.inputText,
                    appKey,
                    secretKey,
                    mImgPath,
                    layout_enterprise_address.inputText,
                    et_remark.text.toString(),
                    selectedProductId
                )
            }
        }
    }

    override fun handlerPicBitmap(bitmap: Bitmap?) {
        super.handlerPicBitmap(bitmap)
        // Glide loads the inherited mBitmap rather than the parameter, and crops it to a circle in
        // the logo row.
        bitmap?.apply {
            Glide.with(this@AddCompanySecondActivity)
                .load(mBitmap)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(layout_enterprise_logo.rightImageView)
        }
    }


    override fun observeLiveData() {
        super.observeLiveData()
        vm.productListLiveData.observe(this) {
            // A null or empty list shows the no-product toast instead. productDialogDate then
            // stays uninitialized, so the next tap requests the list again.
            it?.takeIf { list ->
                list.isNotEmpty()
            }?.also { productList ->
                allProductList.clear()
                allProductList.addAll(productList)
                // A new adapter and dialog data are built each time a list arrives, replacing
                // earlier ones.
                val productAdapter =
                    BindingProductAdapter(this@AddCompanySecondActivity, productList)
                productDialogDate= DialogMultiSelectedBottomData()
                productDialogDate.cancelable = false
                productDialogDate.leftBtnText = getString(R.string.common_string_cancel)
                productDialogDate.rightBtnText = getString(R.string.common_text_confirm)
                productDialogDate.title = getString(R.string.binding_products)
                // On confirm, the adapter's selection replaces selectedProductId. Names are
                // collected in allProductList order, not in the order they were selected.
                productDialogDate.rightClick = View.OnClickListener {
                    selectedProductId.clear()
                    selectedProductId.addAll(productAdapter.selected)
                    val productName = StringBuilder()
                    allProductList.iterator().forEach { product ->
                        if (selectedProductId.contains(product.id)) {
                            productName.append(product.name)
                            productName.append("、")
                        }
                    }
                    // Drop the trailing separator
                    val value =
                        productName.toString().run {
                            // For products A and B the builder holds "A、B、", which becomes "A、B".
                            // With nothing selected, the label is set to an empty string.
                            if (isNotEmpty()) {
                                substring(0, length - 1)
                            } else {
                              ""
                            }
                        }

                    layout_binding_products.setRightText(value)
                    DialogUtil.dismissDialog()
                }
                productDialogDate.adapter = productAdapter
                // The data is initialized by now, so this call shows the dialog instead of loading
                // the list again.
                showProductDialog()
            } ?: playToast(R.string.no_product_tips)

        }

        // Only true closes this screen. The RESULT_OK makes AddCompanyFirstActivity finish too.
        vm.createCompanyResult.observe(this){result->
            if (result == true){
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    // Before the data exists, this only requests the list, and the observer calls back here to
    // show it. After that, it passes the last confirmed ids to the adapter's updateSelected before
    // showing the dialog.
    private fun showProductDialog() {
        if (!this::productDialogDate.isInitialized) {
            vm.loadProductList(tsmartCompanyId)
        } else {
            (productDialogDate.adapter as BindingProductAdapter).updateSelected(
                selectedProductId
            )
            DialogUtil.showMultiSelectedBottomDialog(this, productDialogDate)
        }
    }

    override fun removeObserverLiveData() {
    }


}
