/*
 * Shows a feedback form in one of two modes: new feedback when no Feedback extra is passed in, or
 * a read-only view of an existing entry when one is. In new mode, the title bar's submit button
 * asks the view model to validate the trimmed contact and description. When validation succeeds,
 * the view model posts true on canButtonClick, and the observer here sends the current type and
 * fields through vm.feedBack. A non-null feedbackResult then shows a success toast and closes the
 * screen. The type field is shared state: the two problem buttons set it, and the submission reads
 * it.
 */
package com.velrivik.tsmart.user.ui.mine.feedback

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.CommonTextWatcher
import com.velrivik.tsmart.sdk.entitys.Feedback
import com.velrivik.tsmart.sdk.enums.FeedbackType
import com.velrivik.tsmart.user.R
import kotlinx.android.synthetic.main.user_activity_feedback.*

@Route(path = "/user/ActivityFeedback")
class ActivityFeedback : BaseActivity<FeedBackVM>() {

    // Starts as the app-problem type to match the pre-checked app checkbox in new mode; only the
    // two problem buttons change it.
    private var type = FeedbackType.TYPE_APP.value
    // Null means new-feedback mode; non-null means the screen shows this entry read-only.
    private var feedback: Feedback? = null

    companion object {
        /**
         * The extra key "feedback" must match the key initData reads back with getParcelableExtra.
         */
        fun getIntent(context: Context, feedback: Feedback) =
            Intent(context, ActivityFeedback::class.java).apply {
                putExtra("feedback", feedback)
            }
    }

    override fun getCenterLayoutId() = R.layout.user_activity_feedback

    override fun initData() {
        super.initData()
        // initUi chooses its mode from this field, so it must be filled in before the UI is set
        // up.
        feedback = intent.getParcelableExtra("feedback")
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_personal_feedback))
        // Only new feedback gets the submit button and its click listener, so a read-only entry
        // can never be resubmitted.
        if (null == feedback) {
            mTitleBar.setRight2Text(R.string.user_personal_feedback_commit)
            mTitleBar.tv_right2?.setOnClickListener(this)
            cb_app_problem.isChecked = true
        } else {
            // The checkboxes mirror the stored type, and the inputs and type buttons are disabled
            // so the entry can't be edited.
            feedback?.let {
                cb_app_problem.isChecked = it.type == FeedbackType.TYPE_APP.value
                cb_device_problem.isChecked = it.type == FeedbackType.TYPE_DEVICE.value
                et_contact_way.setText(it.phone)
                edt_feedback.setText(it.describe)
                // The counter shows the stored length against the limit, for example a
                // 57-character description shows "57/200".
                tv_num.text = "${it.describe.length}/200"
                edt_feedback.isEnabled = false
                et_contact_way.isEnabled = false
                btn_app_problem.isEnabled = false
                btn_device_problem.isEnabled = false
            }
        }

        tv_contact_way.setOnClickListener(this)
        edt_feedback.addTextChangedListener(object : CommonTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                s?.let {
                    // Cap the description at 200 characters
                    if (edt_feedback.editableText.length > 200) {
                        // For example, pasting text that brings the field to 230 characters keeps
                        // the first 200, puts the cursor at the end and shows a toast. setText
                        // fires this watcher again, but the length is then 200, so it doesn't
                        // loop.
                        edt_feedback.setText(s.toString().substring(0,200))
                        edt_feedback.setSelection(200)
                        playToast(getString(R.string.common_input_up_limit))
                    }
                    // Runs on every edit, not only after truncation, so the counter always tracks
                    // the current length.
                    tv_num.text = "${edt_feedback.editableText.length}/200"
                }

            }
        })
        btn_app_problem.setOnClickListener(this)
        btn_device_problem.setOnClickListener(this)
    }

    override fun observeLiveData() {
        // Only true is ever posted, on upload success, so any non-null value means the entry was
        // saved.
        vm.feedbackResult.observe(this) {
            it?.let {
                playToast(R.string.common_commit_success)
                finish()
            }
        }
        // The view model posts only true, after validation passes. The fields are read again at
        // delivery time, so the values sent are the ones on screen then.
        vm.canButtonClick.observe(this) {
            it?.let {
                if (it) {
                    vm.feedBack(
                        type,
                        et_contact_way.text.toString().trim(),
                        edt_feedback.text.toString().trim()
                    )
                }
            }
        }
    }

    override fun removeObserverLiveData() {}

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Submit button: validation only. The upload starts from the canButtonClick observer.
            R.id.tv_right2 -> {
                vm.checkButtonClickable(
                    et_contact_way.text.toString().trim(),
                    edt_feedback.text.toString().trim()
                )
            }
            R.id.tv_contact_way -> {
                et_contact_way.requestFocus()
            }
            // The two type buttons act as a radio pair: each sets type and checks its own box
            // while clearing the other.
            R.id.btn_app_problem -> {
                type = FeedbackType.TYPE_APP.value
                cb_app_problem.isChecked = true
                cb_device_problem.isChecked = false
            }
            R.id.btn_device_problem -> {
                type = FeedbackType.TYPE_DEVICE.value
                cb_app_problem.isChecked = false
                cb_device_problem.isChecked = true
            }
        }
    }
}
