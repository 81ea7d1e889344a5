/*
 * Drives the personal-center screen. It shows the signed-in user's name, account and avatar, and
 * routes taps to avatar change, password change, app upgrade, feedback, configuration documents
 * and logout. Profile data comes from MineVM.getCurrentUserInfo, which runs once when the
 * observers are registered and again on each pull-to-refresh. The user type passed through
 * newInstance decides which feedback screen opens and whether the configuration row shows. The
 * new-version flag may be set before or after the view exists, and hasNewVersion and initUi
 * together keep the update row in step with it either way.
 */
package com.velrivik.tsmart.user.ui.mine

import android.graphics.Bitmap
import android.os.Bundle
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.base.BaseChoosePictureActivity
import com.velrivik.base.BaseFragment
import com.velrivik.base.entity.DialogCommonBottomData
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.base.views.ItemSettingOption
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo
import com.velrivik.tsmart.sdk.enums.UserType
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.ui.mine.configDocument.ConfigDocumentActivity
import com.velrivik.tsmart.user.ui.mine.feedback.ActivityFeedback
import com.velrivik.tsmart.user.ui.mine.feedbackList.FeedbackListActivity
import com.velrivik.tsmart.user.ui.mine.modifyPsw.frist.ActivityModifyPsw

class FragmentMine : BaseFragment<MineVM>() {

    /**
     * Last profile delivered by MineVM. It stays null until the first successful fetch, and the
     * password row ignores taps while it is null.
     */
    private var userInfo: UserBasicInfo? = null

    /**
     * Built on the first logout tap and reused on later taps, so the dialog texts and click
     * handler are set up only once.
     */
    private lateinit var logoutDialogData: DialogCommonBottomData

    /**
     * Remembers an upgrade notice that may arrive before the view is created, so initUi can paint
     * the update row then.
     */
    private var hasVersion = false

    /**
     * Receives update-row taps; while it is null, the tap does nothing.
     */
    var upgradeAppListener: UpgradeAppListener? = null

    /**
     * Holds the ADMINISTRATOR value until initData replaces it with the value from the arguments.
     */
    private var userType = UserType.ADMINISTRATOR.value

    fun hasNewVersion() {
        hasVersion = true
        // The view may not exist yet; initUi applies the flag later
        view?.findViewById<ItemSettingOption>(R.id.layout_app_update)?.let {
            // Once a view exists, the row switches to the new-version label in red, replacing any
            // version number that initUi wrote.
            requireView().findViewById<ItemSettingOption>(R.id.layout_app_update)
                .setRightText(getString(R.string.new_version_found))
            requireView().findViewById<ItemSettingOption>(R.id.layout_app_update)
                .setRightTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_text_red
                    )
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_mine
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // The host activity must be a BaseChoosePictureActivity, or the cast throws. Only the
            // picked file path is used, and it goes straight to MineVM.modifyAvatar for upload.
            R.id.iv_personal_photo -> {
                (activity as BaseChoosePictureActivity<*>).choosePic(object :
                    BaseChoosePictureActivity.ChoosePicListener {
                    override fun handlerPicBitmap(mBitmap: Bitmap?) {}
                    override fun handlerPicPath(imgPath: String) {
                        vm!!.modifyAvatar(imgPath)
                    }
                })
            }

            // Does nothing until a profile has loaded. The account is passed to the password
            // screen as phone if it validates as a mobile number, as email if it validates as an
            // email, and with no extra if neither check passes.
            R.id.layout_modify_psw -> userInfo?.let { info ->
                val intent = Intent(requireContext(), ActivityModifyPsw::class.java)
                if (UserVerifyUtil.isMobileNumber(info.account)) {
                    intent.putExtra("phone", info.account)
                }
                if (UserVerifyUtil.isEmail(info.account)) {
                    intent.putExtra("email", info.account)
                }
                // Started for a result under REQUEST_CODE_FORGET_PSW.
                startActivityForResult(intent, REQUEST_CODE_FORGET_PSW)
            }

            R.id.layout_app_update -> {
                upgradeAppListener?.onUpgrade()
            }

            // Super managers open the feedback list; every other user type opens the form for
            // sending feedback.
            R.id.layout_feedback -> {
                startActivity(
                    if (userType == UserType.SUPER_MANAGER.value) Intent(
                        context,
                        FeedbackListActivity::class.java
                    ) else {
                        Intent(context, ActivityFeedback::class.java)
                    }
                )
            }

            R.id.layout_using_file_config -> {
                startActivity(
                    Intent(
                        context,
                        ConfigDocumentActivity::class.java
                    )
                )
            }

            R.id.btn_logout -> {
                // The isInitialized check keeps the dialog data from being rebuilt on repeat taps.
                if (!this::logoutDialogData.isInitialized) {
                    logoutDialogData =
                        DialogCommonBottomData().apply {
                            contentColor2 = ContextCompat.getColor(
                                requireContext(),
                                R.color.color_text_red
                            )
                        }
                    logoutDialogData.let {
                        // Confirming closes the dialog and every tracked activity, opens login,
                        // and only then sends the logout request.
                        it.contentClick2 = View.OnClickListener {
                            DialogUtil.dismissDialog()
                            ActivityManager.getManager().closeAllActivity()
                            RouterRuler.getInstance().startLoginActivity(requireContext())
                            vm!!.logOut()
                        }
                        it.cancel = getString(R.string.cancel)
                        it.title = getString(R.string.user_dialog_logout_title)
                        it.contentText2 = getString(R.string.user_dialog_logout_confirm)
                    }
                }
                // The dialog is shown on every tap, whether its data was just built or reused.
                logoutDialogData.let {
                    DialogUtil.showCommonBottomDialog(
                        requireContext(),
                        it
                    )
                }
            }
        }
    }

    override fun initData() {
        // Arguments are required here, so a fragment created without any arguments makes
        // requireArguments throw. A missing key falls back to ADMINISTRATOR.
        userType =
            requireArguments().getInt("userType", UserType.ADMINISTRATOR.value)
        // Only super managers see the configuration-document row. The feedback row label also
        // differs by type, matching the screen that onClick opens.
        if (userType == UserType.SUPER_MANAGER.value) {
            requireView().findViewById<ItemSettingOption>(R.id.layout_using_file_config).visibility =
                View.VISIBLE
            requireView().findViewById<ItemSettingOption>(R.id.layout_feedback)
                .setLeftText(getString(R.string.user_personal_customer_feedback))
        } else {
            requireView().findViewById<ItemSettingOption>(R.id.layout_using_file_config).visibility =
                View.GONE
            requireView().findViewById<ItemSettingOption>(R.id.layout_feedback)
                .setLeftText(getString(R.string.user_personal_feedback))
        }
    }

    override fun initUi() {
        // 配置状态栏位置
        requireView().findViewById<View>(R.id.status_bar_position).layoutParams =
            requireView().findViewById<View>(R.id.status_bar_position).layoutParams.apply {
                // The spacer is sized to the status bar height so the content starts below it.
                height = getStatusBarHeight()
            }

        // Covers a notice that came in before the view existed.
        if (hasVersion) {
            requireView().findViewById<ItemSettingOption>(R.id.layout_app_update)
                .setRightText(getString(R.string.new_version_found))
            requireView().findViewById<ItemSettingOption>(R.id.layout_app_update).setRightTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text_red
                )
            )
        }

        // Pull-to-refresh re-fetches the profile, and the user observer ends the refresh
        // animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fragment_container)
            .setOnRefreshListener {
                vm!!.getCurrentUserInfo()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fragment_container)
            .setEnableLoadMore(false)

        // 配置当前版本
        val packageInfo: PackageInfo = requireContext().packageManager.getPackageInfo(
            requireContext().packageName, 0
        )
        val versionName: String = packageInfo.versionName
        // With a versionName of 1.4.2 and no pending notice, the row reads V1.4.2; otherwise the
        // new-version label is kept.
        if (!hasVersion) {
            requireView().findViewById<ItemSettingOption>(R.id.layout_app_update).setRightText(
                "V$versionName"
            )
        }

    }

    override fun initListener() {
        // Each row routes to the shared onClick, which dispatches by view id.
        requireView().findViewById<TextView>(R.id.btn_logout).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_personal_photo).setOnClickListener(this)
        requireView().findViewById<ItemSettingOption>(R.id.layout_modify_psw).setOnClickListener(this)
        requireView().findViewById<ItemSettingOption>(R.id.layout_app_update).setOnClickListener(this)
        requireView().findViewById<ItemSettingOption>(R.id.layout_feedback)
            .setOnClickListener(this)
        requireView().findViewById<ItemSettingOption>(R.id.layout_using_file_config)
            .setOnClickListener(this)
    }

    override fun initLiveData() {
        vm!!.userInfo.observe(this) { userBasicInfo ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fragment_container)
                .finishRefresh()
            userBasicInfo?.let {
                requireView().findViewById<TextView>(R.id.tv_nickname).text = it.name
                requireView().findViewById<TextView>(R.id.tv_account).text = it.account
                // Stored for the password row in onClick.
                userInfo = it

                // Error and placeholder both use the default icon, so a missing or failing avatar
                // address still shows it; a loaded image is cropped to a circle.
                Glide.with(this@FragmentMine).load(it.avatar).apply(
                    RequestOptions.errorOf(R.drawable.personal_photo_icon)
                ).apply(RequestOptions.placeholderOf(R.drawable.personal_photo_icon)).apply(
                    RequestOptions.circleCropTransform()
                ).into(
                    requireView().findViewById(R.id.iv_personal_photo)
                )
            }
        }
        // Shows the address returned by the avatar upload, with the same fallback icon and circle
        // crop as the profile observer.
        vm!!.modifyAvatarResult.observe(this) { result: String? ->
            Glide.with(this@FragmentMine).load(
                result
            ).apply(RequestOptions.errorOf(R.drawable.personal_photo_icon)).apply(
                RequestOptions.placeholderOf(
                    R.drawable.personal_photo_icon
                )
            ).apply(RequestOptions.circleCropTransform()).into(
                requireView().findViewById(R.id.iv_personal_photo)
            )
        }

        // Starts the first profile fetch once both observers are registered.
        vm!!.getCurrentUserInfo()
    }

    companion object {
        /**
         * Request code passed when starting the password screen for a result.
         */
        const val REQUEST_CODE_FORGET_PSW = 100

        /**
         * Puts userType into the arguments under the key that initData reads.
         */
        fun newInstance(userType: Int): FragmentMine {
            val arguments = Bundle()
            arguments.putInt("userType", userType)
            val fragment = FragmentMine()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Implemented by the host to handle update-row taps and set through upgradeAppListener.
     */
    interface UpgradeAppListener {
        fun onUpgrade()
    }
}
