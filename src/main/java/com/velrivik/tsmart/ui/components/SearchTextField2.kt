/*
 * Draws a one-line search bar whose text is owned entirely by the caller: `text` is shown as
 * given, and every edit goes out through `onValueChange`. The decoration box wraps the real input
 * in a grey rounded field. The field shows the hint while the text is empty and a clear icon only
 * while it is focused and non-empty. A fixed orange search button sits at the end. Focus is the
 * only local state, and it only controls whether the clear icon is visible.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.velrivik.tsmart.ui.theme.Gray999
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun SearchTextField2(
    hint: String,
    text: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
) {
    // Remembered across recompositions and set by `onFocusChanged` below, so the clear icon can
    // react when focus is gained or lost.
    var isFocused by remember { mutableStateOf(false) }
    // The field displays only the caller's `text`, so if `onValueChange` does not update that
    // value, typing has no visible effect.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp)
            .background(Color.White)
            .padding(15.dp)
            .onFocusChanged { isFocused = it.isFocused },
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxHeight()
            ) {
                // `weight(1f)` gives the grey field all the row width left after the 15 dp spacer
                // and the 60 dp button.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(5.dp))
                        .padding(horizontal = 12.dp)
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint is drawn first in the same Box, so the input overlays it at the
                        // start edge, and it vanishes as soon as one character is entered.
                        if (text.isEmpty()) Text(text = hint, color = Gray999)
                        innerTextField()
                    }

                    // Both checks are needed: unfocused with "A1" shows no icon, and focused with
                    // "" shows none either. `onClear` only calls back, so emptying the text is
                    // left to the caller.
                    if (isFocused && text.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(12.dp))
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "clear",
                            modifier = Modifier.clickable { onClear() },
                            tint = Color(0xFFBFBFBF)
                        )
                    }
                }

                Spacer(modifier = Modifier.width(15.dp))
                // Clipping comes before the background and the click, so the orange fill and the
                // touch ripple both follow the rounded corners. A search fires only when this box
                // is tapped.
                Box(
                    modifier = Modifier
                        .width(60.dp)
                        .height(35.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Orange)
                        .clickable { onSearch() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "搜索", color = Color.White)
                }
            }
        },
    )
}

@Preview
@Composable
fun SearchTextField2Preview() {
    // Previews the empty state, so the hint is visible and the clear icon is hidden.
    SearchTextField2("请输入机柜编码", "", {}, {}, {})
}
