/*
 * Screen where the user picks a file, chooses the products it applies to, and uploads it either as
 * exception index data or as a using-help file, depending on which of two checkboxes is set. File
 * lists arrive through view-model live data into two cached lists, and the file adapter shows
 * whichever list matches the checked category. Products are loaded the first time the picker is
 * opened. When they arrive, the adapter and dialog settings are built and the dialog is shown, and
 * later openings reuse them. Save needs a selected product and a selected file.
 */
package com.velrivik.tsmart.user.ui.mine.configDocument

import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogMultiSelectedBottomData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.sdk.entitys.Product
import com.velrivik.tsmart.user.R

import java.io.File

class ConfigDocumentActivity : BaseActivity<ConfigDocumentVM>() {
    private lateinit var fileAdapter: FileAdapter
    /**
     * Last received using-help files, kept so switching category can show them without a new
     * query.
     */
    private val usingHelpFiles = ArrayList<File>()
    /**
     * Last received exception index files, used the same way.
     */
    private val exceptionIndexFiles = ArrayList<File>()
    /**
     * Stays null until a non-empty product list first arrives.
     */
    private var chooseProductAdapter: ChooseProductAdapter? = null
    /**
     * Assigned only when a non-empty product list arrives, so whether it is initialized tells
     * showProductDialog whether products still need loading.
     */
    private lateinit var productDialogDate: DialogMultiSelectedBottomData

    override fun getCenterLayoutId() = R.layout.user_activity_upload_file

    override fun initUi() {
        super.initUi()
        mTitleBar.setTitleText(getString(R.string.using_help_file_config))
        mTitleBar.setRight2Text(R.string.common_save)
        // The save text routes through onViewClick, where its id is tv_right2.
        mTitleBar.tv_right2?.setOnClickListener(this)

        fileAdapter = FileAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_file).adapter = fileAdapter
        findViewById<RecyclerView>(R.id.rcv_file).layoutManager = LinearLayoutManager(this)

        findViewById<RelativeLayout>(R.id.btn_exception_index).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_using_help).setOnClickListener(this)

        findViewById<View>(R.id.btn_refresh).setOnClickListener(this)

        findViewById<ItemSettingOption>(R.id.btn_choose_products).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.tv_right2) {
            // A null adapter means products were never loaded and counts as empty, so save stops
            // here until at least one product is chosen.
            if (chooseProductAdapter?.getSelectedProductIds().isNullOrEmpty()) {
                playToast(R.string.please_choose_binding_product_first)
                return
            }
            // Without a selected file, save does nothing.
            fileAdapter.getSelectedFile()?.let {
                // The checked category picks the upload path. The !! follows the check above,
                // which returned if the adapter was null or its selection was empty.
                if (findViewById<CheckBox>(R.id.cb_exception_index).isChecked) {
                    vm.analysisExceptionIndexData(chooseProductAdapter!!.getSelectedProductIdsStr(), it)
                } else {
                    vm.uploadUsingHelpFile(chooseProductAdapter!!.getSelectedProductIdsStr(), it)
                }
            }
        } else if (v.id == R.id.btn_exception_index) {
            findViewById<CheckBox>(R.id.cb_exception_index).isChecked = true
            findViewById<CheckBox>(R.id.cb_using_help).isChecked = false
            // Shows the cached list; no query is made.
            fileAdapter.updateList(exceptionIndexFiles)
        } else if (v.id == R.id.btn_using_help) {
            findViewById<CheckBox>(R.id.cb_exception_index).isChecked = false
            findViewById<CheckBox>(R.id.cb_using_help).isChecked = true
            fileAdapter.updateList(usingHelpFiles)
        } else if (v.id == R.id.btn_choose_products) {
            showProductDialog()
        } else if (v.id == R.id.btn_refresh) {
            // Asks the view model to look for files again; results come back through the file live
            // data.
            vm.queryFile()
        }
    }

    override fun observeLiveData() {
        vm.noFileLiveData.observe(this) {
            playToast(R.string.no_help_file_path)
        }

        vm.exceptionIndexFilesLiveData.observe(this) {
            // A null list is skipped, so the previous cache stays.
            if (it != null) {
                exceptionIndexFiles.clear()
                exceptionIndexFiles.addAll(it)
                if (findViewById<CheckBox>(R.id.cb_exception_index).isChecked) {
                    // Refreshes the visible list only when this category is the one checked.
                    fileAdapter.updateList(it)
                }
            }
        }
        vm.usingHelpFilesLiveData.observe(this) {
            if (it != null) {
                usingHelpFiles.clear()
                usingHelpFiles.addAll(it)
                if (findViewById<CheckBox>(R.id.cb_using_help).isChecked) {
                    fileAdapter.updateList(usingHelpFiles)
                }
            }
        }
        vm.uploadExceptionIndexResult.observe(this) {
            if (it) {
                playToast(R.string.common_commit_success)
            }
        }
        vm.uploadUsingHelpFileResult.observe(this) {
            if (it) {
                playToast(R.string.common_commit_success)
            }
        }
        vm.productListLiveData.observe(this) { products ->
            if (products.isNullOrEmpty()) {
                playToast(R.string.no_product_tips)
            } else {
                // The adapter later clears and refills the list it was built with, so it gets its
                // own list instead of the live data's.
                val temp = ArrayList<Product>()
                temp.addAll(products)

                // The first arrival creates the adapter; later arrivals reuse it, which keeps the
                // current selection.
                if (chooseProductAdapter == null) {
                    chooseProductAdapter = ChooseProductAdapter(this, temp)
                } else {
                    chooseProductAdapter?.updateProductList(temp)
                }

                // Dialog settings are rebuilt on every arrival, and the dialog cannot be dismissed
                // by cancel gestures.
                productDialogDate = DialogMultiSelectedBottomData().apply {
                    cancelable = false
                }
                productDialogDate.leftBtnText = getString(R.string.common_string_cancel)
                productDialogDate.rightBtnText = getString(R.string.common_text_confirm)
                productDialogDate.title = getString(R.string.binding_products)
                productDialogDate.rightClick = View.OnClickListener {
                    // Confirm with nothing selected only shows a toast and leaves the dialog open.
                    if (chooseProductAdapter?.getSelectedProductIds()?.isEmpty() == true) {
                        playToast(R.string.please_choose_binding_product_first)
                    } else {
                        // Writes the chosen names into the picker row before closing the dialog.
                        findViewById<ItemSettingOption>(R.id.btn_choose_products).setRightText(
                            getSelectedProductsName(chooseProductAdapter?.getSelectedProducts())
                        )
                        DialogUtil.dismissDialog()
                    }
                }
                productDialogDate.adapter = chooseProductAdapter

                // Opened right away, since this load was started by a tap on the picker.
                showProductDialog()
            }
        }

        // Files are queried once, after every observer is registered.
        vm.queryFile()
    }

    /**
     * 获取已选择的产品名称
     */
    private fun getSelectedProductsName(products: List<Product>?): String {
        // Joins names with commas and no spaces, for example A and B give "A,B"; null or empty
        // gives "".
        if (products.isNullOrEmpty()) return ""
        return StringBuilder().apply {
            products.forEachIndexed { index, product ->
                append(product.name)
                if (index != products.size - 1) {
                    append(",")
                }
            }
        }.toString()
    }

    override fun removeObserverLiveData() {

    }

    private fun showProductDialog() {
        // Loads products first. The observer then shows the dialog, so this method is not called
        // again for that tap.
        if (!this::productDialogDate.isInitialized) {
            vm.loadProductList()
        } else {
            DialogUtil.showMultiSelectedBottomDialog(this, productDialogDate)
        }
    }
}
