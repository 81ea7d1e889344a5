/*
 * Screen for editing a free-text remark. It can be opened with existing text and sends the edited
 * text back as the "text" result extra when Save is tapped. A character counter in the form
 * "length/200" is kept in step with the field on every edit. Nothing here enforces the 200 limit;
 * the number is only displayed.
 */
package com.velrivik.tsmart.user.ui.remark

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.tsmart.user.R

class RemarkInputActivity : BaseActivity<BaseViewModel>() {
    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_edit_remarks
    }

    override fun initUi() {
        super.initUi()
        val text = intent.getStringExtra("text")
        // With no "text" extra, the field stays empty and the counter keeps its layout text until
        // the first edit. For example, "hello" shows "5/200".
        if (text != null) {
            findViewById<EditText>(R.id.et_remark).setText(text)
            findViewById<TextView>(R.id.tv_remark_num).text = "${text.length}/200"
        }
        mTitleBar.setTitleText(R.string.remarks)
        mTitleBar.setRight2Text(R.string.common_save)
        // If tv_right2 is null, no save listener is set and this code returns no result.
        mTitleBar.tv_right2?.setOnClickListener {
            val intent = Intent()
            intent.putExtra("text", findViewById<EditText>(R.id.et_remark).text.toString())
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<EditText>(R.id.et_remark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // When s is null, the string template prints "null/200".
                findViewById<TextView>(R.id.tv_remark_num).text = "${s?.length}/200"
            }
        })
    }

    override fun observeLiveData() {
    }

    override fun removeObserverLiveData() {
    }

    companion object {
        /**
         * Builds the intent that opens this screen. A null text is stored as is and shows up as a
         * missing prefill in initUi.
         */
        fun getIntent(context: Context, text: String?): Intent {
            val intent = Intent(context, RemarkInputActivity::class.java)
            intent.putExtra("text", text)
            return intent
        }
    }
}
