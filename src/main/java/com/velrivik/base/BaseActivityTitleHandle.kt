/*
 * Wraps a screen's title-bar views so callers can set the left icon, the title and two right-hand
 * items by value or by resource id. Each setter first shows or hides its view based on the input,
 * then applies the content. Every view access uses a safe call, so calls aimed at a view missing
 * from the layout do nothing.
 */
package com.velrivik.base

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.base.utils.TextViewUtils

class BaseActivityTitleHandle(
    var context: Context,
    var iv_left: ImageView?,
    val tv_title: TextView?,
    val tv_right1: TextView?,
    val tv_right2: TextView?,
    val title_bar: View?
) {
    /**
     * The value -1 hides the left icon; any other value makes it visible before the image is set.
     */
    fun setLeftRes(res: Int) {
        if (res == -1) iv_left?.visibility = View.GONE
        else iv_left?.visibility = View.VISIBLE
        iv_left?.setImageResource(res)
    }

    /**
     * An empty string hides the title, but the text is still assigned, so a later non-empty call
     * both shows and fills it.
     */
    fun setTitleText(s: String) {
        if (TextUtils.isEmpty(s)) tv_title?.visibility = View.GONE
        else tv_title?.visibility = View.VISIBLE
        tv_title?.text = s
    }

    /**
     * Only the container is hidden; the child views keep their own visibility, so showing the bar
     * again restores them as they were.
     */
    fun hideAll() {
        title_bar?.visibility = View.GONE
    }

    /**
     * Resolves the resource through the context and delegates, so the empty-string hiding rule
     * applies here too.
     */
    fun setTitleText(stringRes: Int) {
        setTitleText(context.resources.getString(stringRes))
    }

    fun setTitleTextColor(colorInt: Int) {
        tv_title?.setTextColor(colorInt)
    }

    fun setTitleDrawable(
        leftRes: Int,
        topRes: Int,
        rightRes: Int,
        bottomRes: Int
    ) {
        TextViewUtils.setTextViewDrawable(context, tv_title, leftRes, topRes, rightRes, bottomRes)
    }

    fun setRight2Text(s: String) {
        if (TextUtils.isEmpty(s)) tv_right2?.visibility = View.GONE
        else tv_right2?.visibility = View.VISIBLE
        tv_right2?.text = s
    }

    fun setRight2Text(stringRes: Int) {
        setRight2Text(context.resources.getString(stringRes))
    }

    fun setRight2TextColor(colorInt: Int) {
        tv_right2?.setTextColor(colorInt)
    }

    /**
     * A negative value hides the item; otherwise the value goes into the text view's right-hand
     * drawable slot.
     */
    fun setRight2Drawable(colorInt: Int) {
        if (colorInt < 0) tv_right2?.visibility = View.GONE
        else tv_right2?.visibility = View.VISIBLE
        TextViewUtils.setTextViewDrawable(context, tv_right2, 0, 0, colorInt, 0)
    }

    fun setRight1Text(s: String) {
        if (TextUtils.isEmpty(s)) tv_right1?.visibility = View.GONE
        else tv_right1?.visibility = View.VISIBLE
        tv_right1?.text = s
    }

    fun setRight1Text(stringRes: Int) {
        setRight1Text(context.resources.getString(stringRes))
    }

    fun setRight1TextColor(colorInt: Int) {
        tv_right1?.setTextColor(colorInt)
    }

    /**
     * Works like setRight2Drawable, except the value goes into the left-hand drawable slot.
     */
    fun setRight1Drawable(colorInt: Int) {
        if (colorInt < 0) tv_right1?.visibility = View.GONE
        else tv_right1?.visibility = View.VISIBLE
        TextViewUtils.setTextViewDrawable(context, tv_right1, colorInt, 0, 0, 0)
    }
}
