package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velrivik.tsmart.ui.theme.Gray999

/**
 * The arrow in a card's corner that opens the card's detail.
 */
@Composable
fun DetailArrowView(onClick: () -> Unit) {
    Icon(Icons.Default.KeyboardArrowRight, "详情", Modifier.clickable(onClick = onClick), tint = Gray999)
}
