package com.velrivik.tsmart.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * ARGB values; the leading FF makes each color fully opaque.
 */
val Orange = Color(0xFFFF5F00)
val Gray333 = Color(0xFF333333)
val Gray666 = Color(0xFF666666)
val Gray999 = Color(0xFF999999)

/**
 * The app's primary colour is its orange.
 */
val primary = Orange
