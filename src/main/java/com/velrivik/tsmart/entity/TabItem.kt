/*
 * Pairs a tab's label and fragment with mutable display settings for its normal and selected
 * states, each preset to a default that callers may overwrite.
 */
package com.velrivik.tsmart.entity

import android.graphics.Color

import androidx.fragment.app.Fragment

import com.velrivik.tsmart.home.R

/**
 * 类描述：tab
 */
class TabItem (
    var name : String,
    var fragment : Fragment,
    ) {
    var showDot : Boolean = false
    var iconNormal : Int = R.mipmap.ic_launcher
    var iconSelect : Int = R.mipmap.ic_launcher
    var colorNormal : Int = Color.BLACK
    var colorSelect : Int = Color.RED
    var textSize : Float = 14F
}
