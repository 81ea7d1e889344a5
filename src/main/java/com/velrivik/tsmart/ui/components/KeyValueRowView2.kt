/*
 * Draws a full-width key/value row with no click action: the gray key sits at the start and
 * SpaceBetween pushes the value to the far end. Its 8dp vertical padding is twice that of
 * KeyValueRowView.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Gray666

@Composable
fun KeyValueRowView2(
    key: String,
    value: String,
    valueColor: Color = Color.Black
) {
    // Top alignment keeps the key level with the value's first line when the value wraps onto
    // several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Neither text has a weight or a fixed width, so both are measured at their natural width,
        // in order.
        Text(
            text = key,
            color = Gray666,
            fontSize = 14.sp
        )
        Text(
            text = value,
            color = valueColor,
            fontSize = 14.sp
        )
    }
}

@Preview(showBackground = true)
@Composable
fun KeyValueRowView2Preview() {
        KeyValueRowView2(
        key = "参考内容",
        value = "数值"
    )
}
