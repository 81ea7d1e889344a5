/*
 * Wraps Compose content in AppCompatTheme, which takes its theme from AppCompat.
 */
package com.velrivik.tsmart.ui.theme

import androidx.compose.runtime.Composable
import com.google.accompanist.appcompattheme.AppCompatTheme

@Composable
fun DefaultTheme(
    content: @Composable () -> Unit
) {
    AppCompatTheme(content = content)
}
