/*
 * Draws a small outlined pill button of fixed size with a fixed label in the primary color, and
 * passes clicks to the caller.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.primary

@Composable
fun CheckButton(onClick: () -> Unit) {
    // The 10.5dp corner radius is half of the 21dp height, which rounds the ends fully. Zero
    // content padding lets the 10sp label fit inside the 45dp width.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.width(45.dp).height(21.dp),
        shape = RoundedCornerShape(10.5.dp), // 圆角
        contentPadding = PaddingValues(0.dp) // 无内边距
    ) {
        Text(
            text = "查看",
            fontSize = 10.sp,
            color = primary,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun CheckButtonPreview() {
    // Renders the button with a click handler that does nothing.
    CheckButton {}
}
