/*
 * Draws a text input on a rounded gray 40dp bar whose text is centered. It shows the hint while
 * the text is empty, and shows a clear icon only while the field is focused and not empty. The
 * caller owns the text: each edit goes to onValueChange, and the field shows a change only once
 * the caller passes the new value back as text. The clear icon only calls onClear, so the caller
 * must empty the text itself.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.velrivik.tsmart.ui.theme.Gray999

/**
 * The hint and innerTextField share one centered Box, so the hint sits where typed text would
 * appear. With text "" the hint shows; with "1234123" it is hidden.
 */
@Composable
fun CenterTextField(
    text: String,
    hint: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
) {
    // Remembered across recompositions. onFocusChanged sets it, and the decoration box reads it to
    // show or hide the clear icon. It starts false, so the icon is hidden until the field gains
    // focus.
    val isFocused = remember { mutableStateOf(false) }
    val textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center) // 关键：文字居中
    BasicTextField(
        value = text, // 传入当前文本
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().height(40.dp) // 设定高度
            .background(Color(0XFFF5F5F5), shape = RoundedCornerShape(6.dp)) // 灰色背景
            .onFocusChanged { isFocused.value = it.isFocused },
        textStyle = textStyle, // 应用居中样式
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.Center
            ) {
                // 自定义占位符
                if (text.isEmpty()) Text(hint, color = Gray999)

                // 实际输入区域
                innerTextField()

                // 右侧Clear按钮
                if (isFocused.value && text.isNotEmpty()) Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = "clear",
                    modifier = Modifier.padding(end = 8.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(onClick = onClear),
                    tint = Color(0xFFBFBFBF)
                )
            }
        }
    )
}

@Preview
@Composable
fun CenterTextFieldPreview() {
    // The text here is not empty, but focus starts false, so the static preview shows no clear
    // icon.
    CenterTextField("1234123", "请输入机柜编码/告警内容", {}, {})
}
