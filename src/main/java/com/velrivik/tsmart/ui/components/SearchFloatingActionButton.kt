/*
 * Wraps a floating action button in the theme orange with a white search icon. The caller supplies
 * the click action and an optional modifier to place it.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.Image
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview

import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun SearchFloatingActionButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the button, not the icon, so it positions and sizes the whole
    // button.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        backgroundColor = Orange,
        contentColor = Color.White
    ) {
        // Scale shrinks only the drawn icon to half size, not its layout bounds. The tint sets the
        // icon colour to white directly.
        Image(
            modifier = Modifier.scale(scale = 0.5F),
            imageVector = Icons.Filled.Search,
            contentDescription = "",
            colorFilter = ColorFilter.tint(color = Color.White)
        )
    }
}

@Preview(showBackground = true, name = "右下查询悬浮按钮")
@Composable
fun SearchFloatingActionButtonPreview() {
    SearchFloatingActionButton(
        onClick = {}
    )
}
