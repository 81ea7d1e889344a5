package com.velrivik.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView helpers: compound drawables, character checks for input filters and two-colour text.
 */
public class TextViewUtils {

    /**
     * Sets the four compound drawables by resource id; an id of 0 or less means no drawable on that
     * side. A null TextView is ignored.
     */
    public static void setTextViewDrawable(Context context, TextView textView, int left, int top, int right, int bottom) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, left), getDrawable(context, top),
                getDrawable(context, right), getDrawable(context, bottom));
    }

    private static Drawable getDrawable(Context context, int res) {
        return res > 0 ? ContextCompat.getDrawable(context, res) : null;
    }

    /**
     * True when every character is a letter or digit (or a Chinese character when allowChinese).
     */
    public static boolean checkLegalCharacters(String str, boolean allowChinese) {
        return checkLegalCharacters(str, "", allowChinese);
    }

    /**
     * True when every character is a letter, a digit, one of legalChars, or a Chinese character
     * when allowChinese. For example ("a@b", "@", false) is true and ("a b", "", false) is false.
     */
    public static boolean checkLegalCharacters(String str, String legalChars, boolean allowChinese) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean legal = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (allowChinese && c >= '\u4e00' && c <= '\u9fa5')
                    || (legalChars != null && legalChars.indexOf(c) >= 0);
            if (!legal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) with color1 and the rest
     * with color2, e.g. ("*Name", 0, 1, red, black) gives a red "*".
     */
    public static SpannableString fmortStringColor(String text, int start, int end, int color1, int color2) {
        if (text == null) {
            text = "";
        }
        int length = text.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        SpannableString spannable = new SpannableString(text);
        if (start > 0) {
            spannable.setSpan(new ForegroundColorSpan(color2), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end > start) {
            spannable.setSpan(new ForegroundColorSpan(color1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end < length) {
            spannable.setSpan(new ForegroundColorSpan(color2), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
