/*
 * Draws a full-width white row of three equal-width tabs, each a label over a short underline. The
 * caller owns the selection: the row only colours the tab whose index equals selectedIndex and
 * reports taps through onSelected, so nothing changes on screen until the caller passes a new
 * index.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Gray666
import com.velrivik.tsmart.ui.theme.Orange

/**
 * The cabinet / battery / bike tabs above the alarm and fault pagers; onSelected gets the tab's
 * 0-based index.
 */
@Composable
fun TypeSelectTabRow(selectedIndex: Int, onSelected: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth().background(Color.White)) {
        // List order fixes the indices 0, 1 and 2, so reordering changes what each index means to
        // callers; a selectedIndex outside 0 to 2 highlights no tab.
        listOf("机柜", "电池", "车辆").forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // weight(1f) on each of the three columns splits the width into thirds, and clickable
            // comes before padding so the top padding is part of the tap area.
            Column(
                Modifier.weight(1f).clickable { onSelected(index) }.padding(top = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, color = if (selected) Orange else Gray666, fontSize = 15.sp)
                // The underline is always laid out, transparent when unselected, so every tab
                // keeps the same height and nothing shifts as the selection moves.
                Box(
                    Modifier.padding(top = 8.dp).width(24.dp).height(2.dp)
                        .background(if (selected) Orange else Color.Transparent)
                )
            }
        }
    }
}
