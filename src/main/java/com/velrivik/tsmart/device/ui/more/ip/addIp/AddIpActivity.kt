/*
 * Builds a form for adding either an IP address or a domain, each with a port and a description,
 * and saves it through ModifyIpVM.saveIp. Two checkboxes choose the mode. Every checkbox toggle,
 * IP change or text edit recomputes whether the title bar's save button is enabled. Saving checks
 * the port range and sends type 0 for an IP or 1 for a domain. The activity then finishes with
 * RESULT_OK once modifyResult holds a non-null value.
 */
package com.velrivik.tsmart.device.ui.more.ip.addIp

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.view.IpInputView

class AddIpActivity : BaseActivity<ModifyIpVM>(), View.OnClickListener {
    override fun getCenterLayoutId() = R.layout.device_activity_modify_ip
    override fun initData() {
        super.initData()
    }

    override fun initUi() {
        super.initUi()
        mTitleBar.tv_title?.setText(R.string.modify_ip_or_domain)

        mTitleBar.setRight2Text(R.string.common_save)
        mTitleBar.tv_right2?.setOnClickListener(this)
        // One listener is shared by both checkboxes, so toggling either one re-evaluates the save
        // button.
        var mCheckboxListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            mTitleBar.tv_right2?.isEnabled = checkButtonEnable()
        }
        findViewById<ImageView>(R.id.ip_background).setOnClickListener(this)
        findViewById<ImageView>(R.id.domain_background).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_domain).setOnCheckedChangeListener(mCheckboxListener)
        findViewById<CheckBox>(R.id.cb_ip).setOnCheckedChangeListener(mCheckboxListener)
        findViewById<IpInputView>(R.id.ip_input_view).setOnIpChangeListener(object : IpInputView.OnIpInputChangeListener {
            override fun onIpChange(ip: String?) {
                mTitleBar.tv_right2?.isEnabled = checkButtonEnable()
            }
        })
        var mTitle = getString(R.string.background_port)
        var mHint = getString(R.string.please_enter_background_port)
        var mCenter = findViewById<View>(R.id.layout_ip_port)
        // Each field container holds the same child ids (tv_must, tv_name, et_data), so every
        // lookup is scoped to its container. Arguments are: required marker, title, initial text,
        // hint, numeric input, maximum length (-1 for none) and container.
        initLayout(true, mTitle, "", mHint, true, 5, mCenter)
        mTitle = getString(R.string.describe)
        mHint = getString(R.string.please_enter_describe)
        mCenter = findViewById(R.id.layout_ip_des)
        initLayout(false, mTitle, "", mHint, false, 100, mCenter)
        mTitle = getString(R.string.domain)
        mHint = getString(R.string.please_enter_domain)
        mCenter = findViewById(R.id.layout_setting_domain)
        initLayout(true, mTitle, "", mHint, false, -1, mCenter)

        mTitle = getString(R.string.background_port)
        mHint = getString(R.string.please_enter_background_port)
        mCenter = findViewById(R.id.layout_domain_port)
        initLayout(true, mTitle, "", mHint, true, 5, mCenter)
        mTitle = getString(R.string.describe)
        mHint = getString(R.string.please_enter_describe)
        mCenter = findViewById(R.id.layout_domain_des)
        initLayout(false, mTitle, "", mHint, false, 100, mCenter)
        // Run once after all fields are set up, so the button starts disabled while required
        // fields are empty.
        mTitleBar.tv_right2?.isEnabled = checkButtonEnable()
    }

    /**
     * Configures one labelled input row inside center. The required marker uses INVISIBLE rather
     * than GONE, so optional rows keep the same alignment. The field's watcher keeps the save
     * button in sync with the form.
     */
    private fun initLayout(must: Boolean, title: String, data: String, hint: String, isNumber: Boolean, maxLength: Int, center: View) {
        center.findViewById<TextView>(R.id.tv_must).setVisibility(if (must) View.VISIBLE else View.INVISIBLE)
        center.findViewById<TextView>(R.id.tv_name).setText(title)
        var et_data = center.findViewById<EditText>(R.id.et_data)
        et_data?.also {
            it.hint = hint
            it.setText(data)
            if (isNumber) {
                it.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                it.inputType = InputType.TYPE_CLASS_TEXT
            }
            // -1 skips the filter, which leaves the domain field unlimited. Port fields are capped
            // at 5 characters and descriptions at 100.
            if (maxLength != -1) {
                it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mTitleBar.tv_right2?.isEnabled = checkButtonEnable()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }

    }

    /**
     * Only the fields of the selected mode count. When cb_ip is unchecked, including when both
     * boxes are unchecked, the domain branch decides. Descriptions are never required.
     */
    private fun checkButtonEnable(): Boolean {
        var checkIp = findViewById<CheckBox>(R.id.cb_ip).isChecked()
        if (checkIp) {
            var ip = findViewById<IpInputView>(R.id.ip_input_view).getIp()
            // If the row or field is missing, the safe-call chain yields the text "null", which is
            // not blank.
            var port = findViewById<View>(R.id.layout_ip_port)?.findViewById<EditText>(R.id.et_data)?.text.toString()
            return !(ip.isNullOrBlank() || port.isBlank())
        } else {
            var domain = findViewById<View>(R.id.layout_setting_domain)?.findViewById<EditText>(R.id.et_data)?.text.toString()
            var port = findViewById<View>(R.id.layout_domain_port)?.findViewById<EditText>(R.id.et_data)?.text.toString()
            return !(domain.isBlank() || port.isBlank())
        }
    }

    override fun observeLiveData() {
        vm.modifyResult.observe(this) {
            if (it != null) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    override fun removeObserverLiveData() {
    }

    /**
     * Handles the save button and the two mode rows.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tv_right2 -> {
                var checkIp = findViewById<CheckBox>(R.id.cb_ip).isChecked()
                if (checkIp) {
                    var ip = findViewById<IpInputView>(R.id.ip_input_view).getIp()
                    // A null IP from the input view aborts the save without any message.
                    if (ip == null)
                        return
                    var port = findViewById<View>(R.id.layout_ip_port)?.findViewById<EditText>(R.id.et_data)?.text.toString()
                    // The five-digit filter still allows values such as 99999, so anything above
                    // 65535, the highest valid port, is rejected here with a toast.
                    if (port.toInt() > 65535) {
                        playToast(R.string.port_error)
                        return
                    }
                    var des = findViewById<View>(R.id.layout_ip_des)?.findViewById<EditText>(R.id.et_data)?.text.toString()
                    // type 0: IP address
                    vm.saveIp(0, ip, port.toInt(), des)
                } else {
                    var domain = findViewById<View>(R.id.layout_setting_domain)?.findViewById<EditText>(R.id.et_data)?.text.toString()
                    var port = findViewById<View>(R.id.layout_domain_port)?.findViewById<EditText>(R.id.et_data)?.text.toString()
                    if (port.toInt() > 65535) {
                        playToast(R.string.port_error)
                        return
                    }
                    var des = findViewById<View>(R.id.layout_domain_des)?.findViewById<EditText>(R.id.et_data)?.text.toString()
                    // type 1: domain
                    vm.saveIp(1, domain, port.toInt(), des)
                }
            }
            // Tapping a row's background selects that mode and clears the other. The checkbox
            // listener then re-evaluates the save button.
            R.id.ip_background -> {
                findViewById<CheckBox>(R.id.cb_ip).isChecked = true
                findViewById<CheckBox>(R.id.cb_domain).isChecked = false
            }
            R.id.domain_background -> {
                findViewById<CheckBox>(R.id.cb_ip).isChecked = false
                findViewById<CheckBox>(R.id.cb_domain).isChecked = true
            }
        }
    }
}
