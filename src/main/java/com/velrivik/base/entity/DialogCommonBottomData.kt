/*
 * Holds the settings for a bottom dialog with a title, two content entries and a cancel entry.
 * Each entry has its text, color, size and click listener, and the object also carries cancel
 * behavior and a dismiss listener. Every color and size starts at -1.
 */
package com.velrivik.base.entity

import android.content.DialogInterface
import android.view.View

class DialogCommonBottomData {
    var title: String? = null
    var contentText1: String? = null
    var contentText2: String? = null
    var cancel: String? = null

    var contentColor1: Int = -1
    var contentColor2: Int = -1
    var cancelColor: Int = -1

    var contentSize1: Int = -1
    var contentSize2: Int = -1
    var cancelSize: Int = -1

    var contentClick1: View.OnClickListener? = null
    var contentClick2: View.OnClickListener? = null
    var cancelClick: View.OnClickListener? = null

    var  titleSize: Int = -1
    var titleColor: Int = -1

    var cancelable = true //用户点击Back键时是否可取消Dialog
    var canceledOnTouchOutside = true //是否点击空白区域时可取消Dialog

    var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * An extra value of any type can be carried along with the settings.
     */
    var any: Any? = null
}
