/*
 * Draws a full-width row of fixed-size toggle buttons, one per label, for choosing a date range.
 * The caller owns the selection: each button is highlighted when its position equals
 * selectedIndex, and taps only report that position through onSelected. The highlight moves only
 * when the caller passes back a new index.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Gray999
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun DateRangeSwitch(list: List<String>, selectedIndex: Int, onSelected: (index: Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        // Selection is matched by position, not by label, so duplicate labels still get separate
        // indexes. An out-of-range selectedIndex leaves every button unselected, and an empty list
        // draws an empty row.
        list.forEachIndexed { index, label ->
            DateRangeSwitchButton(
                text = label,
                selected = selectedIndex == index,
                onClick = {
                    onSelected(index)
                }
            )
        }
    }
}

@Composable
fun DateRangeSwitchButton(
    text: String,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // The box is a fixed 70dp wide and does not grow with longer labels.
    Box(
        modifier = Modifier
            .width(70.dp)
            .height(30.dp)
            .background(if (selected) Color(0xFFFFF1E8) else Color.White)
            .border(
                width = 0.5.dp,
                color = if (selected) Color(0xFFFF5F00) else Gray999,
                shape = RoundedCornerShape(2.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = if (selected) Orange else Color(0xFF666666), fontSize = 13.sp)
    }
}


@Composable
@Preview
fun DateRangeSwitchPreview() {
    // The preview shows four labels with the first one selected, and its taps do nothing.
    DateRangeSwitch(list = listOf("今天", "近7天", "本月", "本年"), selectedIndex = 0, onSelected = {})
}
