/*
 * Shows an indeterminate circular progress spinner in the theme's orange, with a preview of its
 * default look.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    // Size and placement come from the modifier the caller passes in.
    CircularProgressIndicator(modifier = modifier, color = Orange)
}

@Preview
@Composable
fun LoadingViewPreview() {
    LoadingView()
}
