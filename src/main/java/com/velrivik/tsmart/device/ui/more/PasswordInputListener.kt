/*
 * Enables a dialog's confirm action only for passwords of 6 to 32 characters that are all digits
 * or all ASCII letters.
 */
package com.velrivik.tsmart.device.ui.more

import com.velrivik.base.entity.DialogInputData

import java.util.regex.Pattern

internal class PasswordInputListener : DialogInputData.OnTextChangeListener {

    override fun confirmEnable(text: String?): Boolean {

        var p: Pattern = Pattern.compile("[0-9]{6,32}$")
        // matches() needs the whole text to fit, so "123456" passes while mixed "abc123" fails
        // both patterns.
        if (p.matcher(text).matches()) {
            return true
        }

        p = Pattern.compile("[a-zA-Z]{6,32}$")
        if (p.matcher(text).matches()) {
            return true
        }
        return false
    }
}
