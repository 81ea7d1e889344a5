/*
 * Draws a full-width sheet title bar with the text centered and a gray clear icon at the right
 * edge that runs the callback when tapped.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun SheetHeader(
	text: String,
	onClick: () -> Unit
) {
	Box(modifier = Modifier
		.fillMaxWidth()
		.padding(horizontal = 15.dp, vertical = 18.dp),
		contentAlignment = Alignment.TopStart) {
		// The child's own align overrides the Box's TopStart default, so the title stays centered
		// beside the icon.
		Text(text, Modifier.align(Alignment.Center))
		// Only the icon is clickable, so taps elsewhere in the header do nothing.
		Icon(imageVector = Icons.Default.Clear, contentDescription = "",
			Modifier
				.align(Alignment.CenterEnd)
				.clickable(onClick = onClick),
			tint = Color(0xFF8C8C8C)
		)
	}
}

@Composable
@Preview(showBackground = true)
fun SheetHeaderPreview() {
	// Renders the header with a sample title and a no-op callback.
	SheetHeader(text = "搜索告警记录", onClick = {})
}
