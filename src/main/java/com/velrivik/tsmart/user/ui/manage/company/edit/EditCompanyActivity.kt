/*
 * Lets the user edit one company, identified by the "company_id" extra that getIntent puts on the
 * launch intent. vm.refresh loads the company and fills the rows: logo, name, address, remark,
 * usage switch and bound products. Row clicks open dialogs or other screens, each of which calls a
 * vm method. Result LiveData then updates the row and sets somethingChange, which makes the back
 * press return RESULT_OK. The administrator list pages through the refresh layout: newData
 * replaces the list, moreData appends to it, and loadingMore and noMoreData switch the
 * pull-to-refresh and load-more gestures.
 */
package com.velrivik.tsmart.user.ui.manage.company.edit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseChoosePictureActivity
import com.velrivik.base.entity.DialogCommonBottomData
import com.velrivik.base.entity.DialogInputData
import com.velrivik.base.entity.DialogMultiSelectedBottomData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.views.InputLayoutView
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.sdk.entitys.CompanyAllInfo
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.manage.company.add.second.BindingProductAdapter
import com.velrivik.tsmart.user.ui.manage.user.UserMessageAdapter
import com.velrivik.tsmart.user.ui.manage.user.add.AddUserActivity
import com.velrivik.tsmart.user.ui.manage.user.edit.basic.EditUserBasicInfoActivity
import com.velrivik.tsmart.user.ui.manage.user.info.UserInformationActivity
import com.velrivik.tsmart.user.ui.remark.RemarkInputActivity

class EditCompanyActivity : BaseChoosePictureActivity<EditCompanyVM>() {
    /**
     * The three request codes are distinct so that onActivityResult can tell the remark, add-admin
     * and edit-admin screens apart.
     */
    private val REQUEST_CODE_REMARK = 99
    private val REQUEST_CODE_ADD_ADMIN = 98
    private val REQUEST_CODE_EDIT_ADMIN = 97

    /**
     * Used only for the logo loaded from the server, so a missing, loading or failing logoUrl
     * shows the enterprise_logo drawable instead.
     */
    var options: RequestOptions = RequestOptions()
        .placeholder(R.drawable.enterprise_logo)
        .fallback(R.drawable.enterprise_logo)
        .error(R.drawable.enterprise_logo)

    companion object {
        // Builds the only intent shape initData accepts; the id stored under "company_id" is later
        // passed to every vm call.
        fun getIntent(context: Context, id: String): Intent {
            val intent = Intent(context, EditCompanyActivity::class.java)
            intent.putExtra("company_id", id)
            return intent
        }
    }

    /**
     * Built once, on the first product-list load, then reused by showProductDialog; while it is
     * null, opening the dialog first fetches the product list.
     */
    private var productDialogDate: DialogMultiSelectedBottomData? = null
    /**
     * Ids of the products currently bound to the company. The company load refills it, and
     * confirming the product dialog replaces it.
     */
    private val selectedProductId = ArrayList<String>()
    /**
     * Cached product catalogue; bindingProductResult uses it to map the bound ids back to display
     * names.
     */
    private val allProductList = ArrayList<Product>()
    private lateinit var adapter: UserMessageAdapter
    /**
     * Dialog configurations are built lazily on first click and reused, with only the prefilled
     * text or titles changed per use.
     */
    private var nameInputData: DialogInputData? = null
    private var addressInputData: DialogInputData? = null
    private var isUseTipData: DialogCommonBottomData? = null
    private lateinit var companyId: String
    private var companyInfo: CompanyAllInfo? = null
    /**
     * Set after any successful change to the name, address, remark, logo or usage state;
     * onBackPressed reads it.
     */
    private var somethingChange = false
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_edit_company
    }

    override fun initData() {
        super.initData()
        // Throws if the extra is missing, so this screen must be started through getIntent.
        companyId = intent.getStringExtra("company_id")!!
        vm.refresh(companyId)
    }

    override fun initUi() {
        super.initUi()
        // Pull-to-refresh reloads the whole company, while load-more only requests the next page
        // of administrators.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            vm.refresh(companyId)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            vm.loadMoreAdminList(companyId)
        }
        val name = "*" + getString(R.string.enterprise_name)
        // The range 0..1 passed with the red colour covers just the leading asterisk that marks
        // the name as required.
        findViewById<ItemSettingOption>(R.id.layout_enterprise_name).setLeftText(
            TextViewUtils.fmortStringColor(
                name, 0, 1,
                ContextCompat.getColor(this, R.color.color_text_red),
                ContextCompat.getColor(this, R.color.common_text_color),
            )
        )
        // The switch cannot be flipped directly; clicks on the row go through onViewClick, which
        // asks for confirmation before calling vm.enableCompany.
        findViewById<ItemSettingOption>(R.id.layout_permission_to_use).setRightSwitchClickAble(
            false
        )
        findViewById<ItemSettingOption>(R.id.layout_permission_to_use).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_enterprise_logo).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_enterprise_name).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_enterprise_address).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_remark).setOnClickListener(this)
        findViewById<ItemSettingOption>(R.id.layout_binding_products).setOnClickListener(this)
        adapter = UserMessageAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_administrators).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_administrators).layoutManager = LinearLayoutManager(this)
        // Administrators can be opened only while the usage switch is checked, meaning the company
        // is usable; otherwise a toast says the company is banned.
        adapter.listener = object : UserMessageAdapter.OnItemClickListener {
            override fun onItemClick(userInfo: UserBasicInfo) {
                if (findViewById<ItemSettingOption>(R.id.layout_permission_to_use)
                        .rightChecked
                ) {
                    startActivityForResult(
                        UserInformationActivity.getIntent(
                            this@EditCompanyActivity,
                            userInfo.id,
                            companyId
                        ), REQUEST_CODE_EDIT_ADMIN
                    )
                } else {
                    playToast(R.string.company_has_been_banned)
                }
            }
        }
        findViewById<ItemSettingOption>(R.id.layout_enterprise_name).setRightText(
            TextViewUtils.fmortStringColor(
                "*" + getString(R.string.enterprise_name),
                0,
                1,
                ContextCompat.getColor(this, R.color.color_text_red),
                ContextCompat.getColor(this, R.color.common_text_color),
            )
        )
        findViewById<ImageView>(R.id.btn_add_admin_l).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_add_admin_s).setOnClickListener(this)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // finishRefresh runs even on a null result, so the refresh spinner always stops; the views
        // are only updated when data arrived.
        vm.companyAllInformationLiveData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            if (it != null) {
                companyInfo = it
                Glide.with(this).load(it.logoUrl).apply(options).apply(
                    RequestOptions.bitmapTransform(
                        CircleCrop()
                    )
                ).into(
                    findViewById<ItemSettingOption>(R.id.layout_enterprise_logo).getRightImageView()
                )
                mTitleBar.setTitleText(it.companyName)
                findViewById<ItemSettingOption>(R.id.layout_enterprise_name).setRightText(it.companyName)
                findViewById<ItemSettingOption>(R.id.layout_enterprise_address).setRightText(
                    it.companyAddress
                )
                findViewById<ItemSettingOption>(R.id.layout_remark).setRightText(it.text)
                // isUse == 0 means the company may be used
                findViewById<ItemSettingOption>(R.id.layout_permission_to_use).setRightChecked(it.isUse == 0)
                // Rebuilds the bound-id list and a display string with "、" between names but not
                // after the last one. For products named A, B and C the row shows "A、B、C"; with no
                // products it shows an empty string.
                selectedProductId.clear()
                val builder = StringBuilder()
                for (productsBean in it.products.withIndex()) {
                    val productId: String = productsBean.value.id
                    selectedProductId.add(productId)
                    builder.append(productsBean.value.name)
                    if (productsBean.index != it.products.size.minus(1)) {
                        builder.append("、")
                    }
                }
                findViewById<ItemSettingOption>(R.id.layout_binding_products).setRightText(
                    builder.toString()
                )
            }
        }
        // it is the collection of bound ids. Names are written in allProductList order, each
        // followed by "、", and the final separator is then cut off. For a catalogue x, y, z with
        // ids for x and z bound, this gives "x、z"; when nothing matches, the row is cleared.
        vm.bindingProductResult.observe(this) {
            it?.let {
                val builder = StringBuilder()
                for (product in allProductList) {
                    if (it.contains(product.id)) {
                        builder.append(product.name)
                        builder.append("、")
                    }
                }
                val result = builder.toString()
                findViewById<ItemSettingOption>(R.id.layout_binding_products).setRightText(
                    if (result.isNotEmpty()) result.substring(
                        0,
                        result.length.minus(1)
                    ) else ""
                )
            }
        }
        // it is passed to finishRefresh as the refresh outcome, separately from the data observer
        // above.
        vm.refreshFinish.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it)
        }
        // Each product-list delivery replaces the cache and creates a new adapter and dialog
        // configuration, then shows the dialog right away. This opens the dialog on the first
        // request made by showProductDialog.
        vm.productListLiveData.observe(this) {
            it?.let {
                allProductList.clear()
                allProductList.addAll(it)
                val productAdapter = BindingProductAdapter(this, it)
                productDialogDate = DialogMultiSelectedBottomData().apply {
                    cancelable = false
                    leftBtnText = getString(R.string.common_string_cancel)
                    rightBtnText = getString(R.string.common_text_confirm)
                    title = getString(R.string.binding_products)
                    // Confirm copies the adapter's selection into selectedProductId before sending
                    // it, so the local selection changes before bindingProductResult reports back.
                    rightClick = View.OnClickListener {
                        selectedProductId.clear()
                        selectedProductId.addAll(productAdapter.selected)
                        vm.bindingProduct(companyId, selectedProductId)
                        DialogUtil.dismissDialog()
                    }
                    adapter = productAdapter
                }
                showProductDialog()
            }
        }
        // it is the new checked state. The administrator list is reloaded after the change.
        vm.setDisableResult.observe(this) {
            playToast(R.string.common_modify_success)
            findViewById<ItemSettingOption>(R.id.layout_permission_to_use).setRightChecked(it)
            somethingChange = true
            vm.loadAdminList(companyId)
        }
        // The name and address observers update only the row text; companyInfo keeps the loaded
        // values until the next refresh.
        vm.modifyNameResult.observe(this) {
            playToast(R.string.common_modify_success)
            findViewById<ItemSettingOption>(R.id.layout_enterprise_name).setRightText(it)
            somethingChange = true
        }
        vm.modifyAddressResult.observe(this) {
            playToast(R.string.common_modify_success)
            findViewById<ItemSettingOption>(R.id.layout_enterprise_address).setRightText(it)
            somethingChange = true
        }
        vm.modifyRemarkResult.observe(this) {
            playToast(R.string.common_modify_success)
            findViewById<ItemSettingOption>(R.id.layout_remark).setRightText(it)
            somethingChange = true
        }
        vm.modifyRemarkResult.observe(this) {
            somethingChange = true
        }
        // No view is updated here, because handlerPicBitmap already shows the chosen picture.
        vm.modifyLogoResult.observe(this) {
            playToast(R.string.common_modify_success)
            somethingChange = true
        }
        // The first page replaces the list. An empty or null page switches to the large "add
        // administrator" prompt; a non-empty page shows the list with the small add button.
        vm.newData.observe(this) {
            if (it != null && it.size > 0) {
                adapter.updateData(it)
                findViewById<RecyclerView>(R.id.rcv_administrators).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_add_admin_l).visibility = View.GONE
                findViewById<TextView>(R.id.tv_add_administrator).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_add_icon).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_add_admin_s).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rcv_administrators).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_add_admin_l).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_add_administrator).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_add_icon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_add_admin_s).visibility = View.GONE
            }
        }
        // Later pages are appended; empty pages are ignored.
        vm.moreData.observe(this) {
            if (it != null && it.size > 0) {
                adapter.moreData(it)
            }
        }
        // Pull-to-refresh is disabled while a page is loading, so a refresh cannot run alongside
        // load-more. When loading ends, the load-more footer is closed.
        vm.loadingMore.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(!it)
            if (!it) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
        }
        // Once the last page has been delivered, the load-more gesture is turned off until
        // noMoreData emits false.
        vm.noMoreData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(!it)
        }
    }

    /**
     * All observers above are registered with this activity as lifecycle owner, so LiveData drops
     * them when the activity is destroyed.
     */
    override fun removeObserverLiveData() {

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.layout_enterprise_logo -> choosePic()
            R.id.layout_enterprise_name -> {
                // Blank input only shows a toast and leaves the dialog open; non-blank input is
                // sent to vm.modifyCompanyName, and this listener does not dismiss the dialog
                // itself.
                if (nameInputData == null) {
                    nameInputData = DialogInputData().apply {
                        title = getString(R.string.enterprise_name)
                        inputHint = getString(R.string.please_enter_enterprise_name)
                        inputMaxLength = 32
                        inputType = InputLayoutView.InputTypeEnum.NO_SPECIAL_CHAR
                        leftBtnText = getString(R.string.cancel)
                        rightBtnText = getString(R.string.common_text_confirm)
                        rightTextColorRes = R.color.colorAccent
                        inputClick = object : DialogInputData.OnInputClickListener {
                            override fun onRight(text: String) {
                                if (text.isNotBlank()) {
                                    vm.modifyCompanyName(companyId, text)
                                } else {
                                    playToast(R.string.please_enter_enterprise_name)
                                }
                            }

                            override fun onLeft(text: String) {
                                DialogUtil.dismissDialog()
                            }

                        }
                    }
                }
                // Refilled on every open from the last loaded companyInfo, so it is null before
                // the first load completes.
                nameInputData!!.input = companyInfo?.companyName
                DialogUtil.showCommonInputDialog(
                    this,
                    nameInputData!!
                )
            }
            R.id.layout_enterprise_address -> {
                // Same flow as the name dialog, but with plain TEXT input instead of
                // NO_SPECIAL_CHAR; the limit is again 32 characters.
                if (addressInputData == null) {
                    addressInputData = DialogInputData().apply {
                        title = getString(R.string.enterprise_address)
                        inputHint = getString(R.string.please_enter_enterprise_address)
                        inputMaxLength = 32
                        inputType = InputLayoutView.InputTypeEnum.TEXT
                        leftBtnText = getString(R.string.cancel)
                        rightBtnText = getString(R.string.common_text_confirm)
                        rightTextColorRes = R.color.colorAccent
                        inputClick = object : DialogInputData.OnInputClickListener {
                            override fun onRight(text: String) {
                                if (text.isNotBlank()) {
                                    vm.modifyCompanyAddress(companyId, text)
                                } else {
                                    playToast(R.string.please_enter_enterprise_address)
                                }
                            }

                            override fun onLeft(text: String) {
                                DialogUtil.dismissDialog()
                            }

                        }
                    }
                }
                addressInputData!!.input = companyInfo?.companyAddress
                DialogUtil.showCommonInputDialog(
                    this,
                    addressInputData!!
                )
            }
            R.id.layout_remark -> {
                // The current remark is passed in for editing; the new text comes back through
                // onActivityResult under REQUEST_CODE_REMARK.
                startActivityForResult(
                    RemarkInputActivity.getIntent(
                        this@EditCompanyActivity,
                        companyInfo?.text
                    ), REQUEST_CODE_REMARK
                )
            }
            R.id.layout_binding_products -> {
                showProductDialog()
            }
            R.id.layout_permission_to_use -> {
                // Does nothing until the company has loaded, because the dialog wording depends on
                // the loaded usage state.
                if (companyInfo != null) {
                    if (isUseTipData == null) {
                        isUseTipData = DialogCommonBottomData().apply {
                            title = getString(R.string.set_company_disable_tips)
                            contentColor2 = ContextCompat.getColor(this@EditCompanyActivity,R.color.color_text_red)
                            // Sends the opposite of the switch state at the time of the tap. A
                            // checked (usable) company is sent false, and an unchecked one is sent
                            // true.
                            contentClick2 = View.OnClickListener {
                                vm.enableCompany(
                                    companyId,
                                    !findViewById<ItemSettingOption>(R.id.layout_permission_to_use).getRightChecked()
                                )
                            }
                            cancel = getString(R.string.cancel)
                        }
                    }
                    // Title and action text are rewritten on every open, so the title set when the
                    // data was created is always replaced before the dialog is shown.
                    if (!findViewById<ItemSettingOption>(R.id.layout_permission_to_use).getRightChecked()) {
                        isUseTipData?.apply {
                            title = getString(R.string.set_company_enable_tips)
                            contentText2 = getString(R.string.set_company_enable)
                        }
                    } else {
                        isUseTipData?.apply {
                            title = getString(R.string.set_company_disable_tips)
                            contentText2 = getString(R.string.set_company_disable)
                        }
                    }

                    DialogUtil.showCommonBottomDialog(this@EditCompanyActivity, isUseTipData!!)
                }
            }
            // The large and the small add button do the same thing; their visibility is switched
            // by the newData observer.
            R.id.btn_add_admin_l, R.id.btn_add_admin_s -> {
                startActivityForResult(
                    AddUserActivity.getIntent(
                        this,
                        companyId
                    ), REQUEST_CODE_ADD_ADMIN
                )
            }
        }
    }

    /**
     * The chosen picture's path is uploaded; modifyLogoResult reports success.
     */
    override fun handlerPicPath(path: String) {
        vm.modifyCompanyLogo(
            companyId,
            path
        )
    }

    /**
     * The circle-cropped preview is loaded from mBitmap after super.handlerPicBitmap has run, and
     * skipped when no bitmap is given.
     */
    override fun handlerPicBitmap(bitmap: Bitmap?) {
        super.handlerPicBitmap(bitmap)
        if (bitmap != null) {
            Glide.with(this).load(mBitmap).apply(
                RequestOptions.bitmapTransform(
                    CircleCrop()
                )
            ).into(findViewById<ItemSettingOption>(R.id.layout_enterprise_logo).getRightImageView())
        }
    }

    /**
     * A result is set only here and only after a successful change, so the caller can tell whether
     * to reload its data.
     */
    override fun onBackPressed() {
        if (somethingChange) {
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * First call: the catalogue is requested, and the productListLiveData observer shows the
     * dialog. Later calls: the current selection is pushed into the cached adapter first. If
     * companyInfo is still null on the first call, nothing happens.
     */
    private fun showProductDialog() {
        if (productDialogDate == null) {
            companyInfo?.let {
                vm.loadProductList(it.tsmartCompanyId, it.companyId)
            }
        } else {
            (productDialogDate!!.adapter as BindingProductAdapter).updateSelected(selectedProductId)
            DialogUtil.showMultiSelectedBottomDialog(this@EditCompanyActivity, productDialogDate!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A remark is sent only when the editor returns RESULT_OK with a non-null "text" extra; an
        // empty string is still sent.
        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            data?.getStringExtra("text")?.let { vm.modifyCompanyRemake(companyId, it) }
        } else if (requestCode == REQUEST_CODE_ADD_ADMIN) {
            if (resultCode == RESULT_OK) {
                vm.loadAdminList(companyId)
            }
        } else if (requestCode == REQUEST_CODE_EDIT_ADMIN) {
            // Both an edit and a deletion on the user screen reload the first page of
            // administrators; other result codes leave the list as it is.
            if (resultCode == RESULT_OK || resultCode == EditUserBasicInfoActivity.RESULT_DELETE_USER) {
                vm.loadAdminList(companyId)
            }
        }
    }
}
