/*
 * Draws a full-width orange header bar with rounded top corners. It shows a caller-supplied label
 * on the left and a small white-outlined pill button on the right. Only the pill runs the onClick
 * callback, not the whole bar.
 */
package com.velrivik.tsmart.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun OrangeHeaderView(text: String, onClick: () -> Unit) {
    // Padding comes after background, so the orange fills the full width while the content is
    // inset 15dp on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(Orange, RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1 gives the label whatever width remains after the fixed 45dp button is
        // measured, so long text is squeezed instead of pushing the button out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1F),
            color = Color.White,
            fontSize = 14.sp
        )
        // The 10.5dp corner radius is half the 21dp height, which gives the pill fully round ends.
        // Clickable comes last, so the tap area is the 45 by 21dp box.
        Box(
            modifier = Modifier
                .width(45.dp)
                .height(21.dp)
                .border(
                    width = 0.5.dp,
                    color = Color.White,
                    shape = RoundedCornerShape(10.5.dp)
                )
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "查看", color = Color.White, fontSize = 13.sp)
        }
    }
}

@Composable
@Preview(showBackground = true, name = "带有右侧按钮")
fun OrangeHeaderViewPreview() {
    // The long label in the preview shows how the text shares the row with the button.
    OrangeHeaderView(text = "绑定设备：40234839204247239", onClick = {})
}
