package com.velrivik.tsmart.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Gray999

/**
 * Shown in place of content that failed to load.
 */
@Composable
fun ErrorView(modifier: Modifier = Modifier) {
    Text(text = "加载失败，请稍后重试", modifier = modifier, color = Gray999, fontSize = 14.sp)
}
