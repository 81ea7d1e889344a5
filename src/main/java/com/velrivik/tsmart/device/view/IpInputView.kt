/*
 * A four-field input for a dotted address. Each field has a watcher that moves focus to the next
 * field once it holds three characters. After every change the watcher also sends the joined
 * address from getIp to the registered listener. setIp splits a dotted string into the fields.
 * Because it uses setText, it fires those same watchers, so the listener also hears programmatic
 * updates.
 */
package com.velrivik.tsmart.device.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.velrivik.tsmart.device.R

class IpInputView : RelativeLayout {
    private var etIp1: EditText? = null
    private var etIp2: EditText? = null
    private var etIp3: EditText? = null
    private var etIp4: EditText? = null
    /**
     * Stays null until setOnIpChangeListener is called, so edits made before then go unreported.
     */
    private var onIpChangeListener: OnIpInputChangeListener? = null

    interface OnIpInputChangeListener {
        /**
         * Receives the joined "a.b.c.d" string, or null while any segment is empty.
         */
        fun onIpChange(ip: String?)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleInt: Int
    ) : super(context, attributeSet, defStyleInt) {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        val view = LayoutInflater.from(context)
            .inflate(R.layout.device_layout_ip_input_frame, this, false)

        init(view)

        addView(view)
    }

    private fun init(view: View) {
        etIp1 = view.findViewById(R.id.et_ip_1)
        etIp2 = view.findViewById(R.id.et_ip_2)
        etIp3 = view.findViewById(R.id.et_ip_3)
        etIp4 = view.findViewById(R.id.et_ip_4)
        // Each array position matches a segment position, so a watcher at index i finds the next
        // field at i + 1.
        val texts = arrayOf(etIp1, etIp2, etIp3, etIp4)
        // Each watcher captures its own i, which is used for the focus jump.
        for (i in 0..3) {
            texts[i]?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    // A full three-digit segment moves the focus to the next field
                    if (s.length == 3) {
                        // The fourth field has no next field, so focus stays there.
                        if (i != 3) {
                            texts[i + 1]?.apply {
                                isFocusable = true
                                isFocusableInTouchMode = true
                                requestFocus()
                            }
                        }
                    }
                    // This fires on every change, including partial input, where it reports null.
                    onIpChangeListener?.onIpChange(getIp())
                }
            })
        }
    }

    fun setIp(ip: String) {
        if (!TextUtils.isEmpty(ip)) {
            val ips = ip.split("\\.".toRegex()).toTypedArray()
            for (i in ips.indices) {
                when (i) {
                    0 -> {

                        etIp1?.setText(ips[i])
                        // Places the cursor after the inserted text.
                        etIp1?.setSelection(ips[i].length)
                    }
                    1 -> {
                        etIp2?.setText(ips[i])
                        etIp2?.setSelection(ips[i].length)
                    }
                    2 -> {
                        etIp3?.setText(ips[i])
                        etIp3?.setSelection(ips[i].length)
                    }
                    3 -> {
                        etIp4?.setText(ips[i])
                        etIp4?.setSelection(ips[i].length)
                    }
                }
            }
        }
    }

    fun getIp(): String? {
        val ip1 = etIp1?.text.toString()
        val ip2 = etIp2?.text.toString()
        val ip3 = etIp3?.text.toString()
        val ip4 = etIp4?.text.toString()
        // For segments "10", "0", "" and "1" this returns null; only a fully filled set is joined.
        if (TextUtils.isEmpty(ip1) || TextUtils.isEmpty(ip2) || TextUtils.isEmpty(ip3) || TextUtils.isEmpty(
                ip4
            )
        ) return null
        // Segments are joined as typed, with no numeric range check here.
        return "$ip1.$ip2.$ip3.$ip4"
    }

    /**
     * Replaces any previously registered listener.
     */
    fun setOnIpChangeListener(onIpChangeListener: OnIpInputChangeListener) {
        this.onIpChangeListener = onIpChangeListener
    }
}
