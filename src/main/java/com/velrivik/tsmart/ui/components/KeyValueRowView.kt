/*
 * Draws one labelled row: a gray 14sp key in a fixed 90dp column and the value beside it in the
 * width that is left. When a click handler is given, a CheckButton receiving it is added at the
 * end. The preview uses a long value and a handler so the wrapping next to the button is visible.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
fun KeyValueRowView(
    key: String,
    value: String,
    valueColor: Color = Color.Black,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 90dp width starts every value at the same position in stacked rows, whatever
        // the key's length; a longer key wraps inside that column.
        Text(
            text = key,
            modifier = Modifier.width(90.dp),
            color = Gray666,
            fontSize = 14.sp
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f), // 使文本自动占用剩余空间
            color = valueColor,
            fontSize = 14.sp
        )
        // With a null onClick nothing follows the value, so its weight gives it all of the width
        // after the key.
        if (onClick != null) {
            CheckButton(onClick)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun KeyValueRowViewPreview() {
        KeyValueRowView(
        key = "参考内容",
        value = "参考内容参考内容参考内容参考内容参考内容参考内容参考内容参考内容参考内容参考内容参考内容参考内容",
        onClick = {}
    )
}
