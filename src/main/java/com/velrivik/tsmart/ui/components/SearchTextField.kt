/*
 * Draws a single-line search bar as a rounded white pill with a gray outline. The caller owns the
 * text: edits go out through onValueChange and come back in as text, so the field shows nothing
 * new unless the caller stores the value. A focus flag held inside the composable decides whether
 * a clear icon appears. Tapping the icon calls onClear, and tapping the orange end segment calls
 * onSearch.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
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

@Composable
fun SearchTextField(text: String, onValueChange: (String) -> Unit, onClear: () -> Unit,
                    onSearch: () -> Unit) {
    // Kept across recompositions by remember, set only by onFocusChanged below, and read only to
    // decide whether the clear icon shows.
    var isFocused by remember { mutableStateOf(value = false) }
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .onFocusChanged { isFocused = it.isFocused },
        decorationBox = { innerTextField ->
            Box {
                // Box stacks its children in order, so this outline is drawn under the Row. Both
                // are 50.dp tall, which lines the pill up with the content.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clip(RoundedCornerShape(25.dp))
                        .background(Color.White)
                        .border(0.5.dp, Color.Gray, RoundedCornerShape(25.dp)),
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives this box whatever width the clear icon and the 100.dp
                    // button leave over.
                    Box(modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                    ) {
                        // The placeholder is drawn in the same Box as innerTextField, so the typed
                        // text takes its place once text is not empty.
                        if (text.isEmpty()) {
                            Text("请输入", color = Color.Gray)
                        }
                        innerTextField()
                    }
                    // Losing focus with "abc" typed hides the icon, and so does an empty field
                    // while focused. onClear does not change text itself, so the caller must reset
                    // the value.
                    if (isFocused && text.isNotEmpty()) {
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .clickable { onClear() },
                            tint = Color.Gray
                        )
                    }
                    // Only the right-hand corners are rounded, at 25.dp to match the pill, while
                    // the left edge stays square against the input. clip comes before background
                    // and clickable, so both the fill and the touch ripple stay inside that shape.
                    Box(
                        modifier = Modifier
                            .width(100.dp)
                            .fillMaxHeight()
                            .clip(
                                RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 25.dp,
                                    bottomStart = 0.dp,
                                    bottomEnd = 25.dp
                                )
                            )
                            .background(Color(0xFFFF794C))
                            .clickable { onSearch() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "搜索", color = Color.White)
                    }
                }
            }
        }
    )
}

@Composable
@Preview
fun SearchTextFieldPreview() {
    // With empty text the preview shows the placeholder, and no clear icon appears because the
    // field starts unfocused.
    SearchTextField(text = "", onValueChange = { }, {}, {})
}
