/*
 * Lets the user edit the name and alternate phone of a managed account, or delete it, and reports
 * the result to the launching screen. initData copies the extras set by getIntent into fields.
 * initUi fills the form and picks an administrator or maintainer title depending on whether
 * companyId is set. Saving takes two steps: the view model validates the fields and posts
 * dataLegal, whose observer sends the update; modifyUserResult then returns the new values with
 * RESULT_OK. Deleting is confirmed through a bottom dialog and returns the user id with
 * RESULT_DELETE_USER.
 */
package com.velrivik.tsmart.user.ui.manage.user.edit.basic

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.entity.DialogCommonBottomData
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.base.views.SettingEditText
import com.velrivik.tsmart.user.R

class EditUserBasicInfoActivity : BaseActivity<EditUserBasicVM>() {

    companion object {
        /**
         * Result code for a deleted user, separate from RESULT_OK; the returned intent carries the
         * user id under "id".
         */
        val RESULT_DELETE_USER = -99

        /**
         * The extra keys here must match those read in initData, where userId, account, name and
         * phone must be non-null and companyId may be null.
         */
        fun getIntent(
            context: Context,
            userId: String,
            companyId: String?,
            account: String,
            name: String,
            phone: String,
            childUserCount: Int
        ): Intent {
            val intent = Intent(context, EditUserBasicInfoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("companyId", companyId)
            intent.putExtra("account", account)
            intent.putExtra("name", name)
            intent.putExtra("phone", phone)
            intent.putExtra("childUserCount", childUserCount)
            return intent
        }
    }

    override fun getCenterLayoutId(): Int = R.layout.user_activity_edit_user_basic_information

    private lateinit var userId: String
    private var companyId: String? = null
    private lateinit var account: String
    private lateinit var name: String
    private lateinit var phone: String
    private var childUserCount: Int = 0

    private var deleteUserTipsData: DialogCommonBottomData? = null

    override fun initData() {
        super.initData()
        // The !! throws if the extra is missing, so this activity must be started with an intent
        // built by getIntent.
        userId = intent.getStringExtra("userId")!!
        companyId = intent.getStringExtra("companyId")
        account = intent.getStringExtra("account")!!
        name = intent.getStringExtra("name")!!
        phone = intent.getStringExtra("phone")!!
        childUserCount = intent.getIntExtra("childUserCount", 0)
    }

    override fun initUi() {
        super.initUi()
        findViewById<SettingEditText>(R.id.layout_name).setRightText(name)
        findViewById<ItemSettingOption>(R.id.layout_account).setRightText(account)
        findViewById<SettingEditText>(R.id.layout_alternate_number).setRightText(phone)

        // A non-null companyId marks the user as an administrator and a null one as a maintainer;
        // the delete tip below uses the same test.
        if (companyId != null) {
            mTitleBar.setTitleText(getString(R.string.modify_administrator_info))
        } else {
            mTitleBar.setTitleText(getString(R.string.modify_maintainer_info))
        }
        mTitleBar.setRight2Text(R.string.common_save)
        mTitleBar.tv_right2?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_delete).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tv_right2 -> {
                // This call only validates the fields; the update request is sent from the
                // dataLegal observer, which reads both fields again.
                vm.checkIsDataLegal(
                    findViewById<SettingEditText>(R.id.layout_name).inputText,
                    findViewById<SettingEditText>(R.id.layout_alternate_number).inputText
                )
            }

            R.id.btn_delete -> {
                // The dialog data is built on the first tap and reused after that, which holds
                // because companyId and childUserCount do not change after initData.
                if (deleteUserTipsData == null) {
                    deleteUserTipsData = DialogCommonBottomData()
                    deleteUserTipsData?.apply {
                        contentColor2 =
                            ContextCompat.getColor(this@EditUserBasicInfoActivity, R.color.color_text_red)
                        contentClick2 = View.OnClickListener {
                            // Confirming only starts the request; the activity closes later, from
                            // the deleteUserResult observer.
                            vm.deleteUser(userId)
                        }
                        cancel = getString(R.string.cancel)
                        if(companyId != null){
                            // For example, an administrator with childUserCount 3 gets the tip
                            // about child accounts, and one with 0 gets the plain administrator
                            // tip.
                            if(childUserCount > 0){
                                title = getString(R.string.delete_administrator_with_child_account_tips)
                            }else{
                                title = getString(R.string.delete_administrator_tips)
                            }
                        }else{
                            title = getString(R.string.delete_maintainer_tips)
                        }
                        contentText2 = getString(R.string.confirm_to_delete)
                    }
                }
                DialogUtil.showCommonBottomDialog(this, deleteUserTipsData!!)
            }
        }
    }

    override fun observeLiveData() {
        // Runs after checkIsDataLegal posts true and sends the name and phone as they are in the
        // form at that moment.
        vm.dataLegal.observe(this) {
            vm.modifyUserInfo(
                userId,
                companyId,
                findViewById<SettingEditText>(R.id.layout_name).inputText,
                findViewById<SettingEditText>(R.id.layout_alternate_number).inputText
            )
        }
        // Returns the typed name and phone under the same keys that getIntent used for them.
        vm.modifyUserResult.observe(this) {
            val resultData = Intent()
            resultData.putExtra(
                "name",
                findViewById<SettingEditText>(R.id.layout_name).inputText
            )
            resultData.putExtra(
                "phone",
                findViewById<SettingEditText>(R.id.layout_alternate_number).inputText
            )
            setResult(RESULT_OK, resultData)
            finish()
        }
        vm.deleteUserResult.observe(this) {
            val resultData = Intent()
            resultData.putExtra("id", userId)
            setResult(RESULT_DELETE_USER, resultData)
            finish()
        }
    }

    override fun removeObserverLiveData() = Unit
}
