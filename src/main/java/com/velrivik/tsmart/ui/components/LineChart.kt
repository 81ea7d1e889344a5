/*
 * Draws the pair values as a smoothed line on a Canvas, with a gradient fill under it, index
 * labels along the bottom and six value labels down the left edge. The integer range taken from
 * the list's minimum and maximum is shared by the left labels and the point layout. Each point is
 * placed along x by its index and along y by where its value falls in that range. The curve path
 * is built first, then copied and closed into the fill area; the fill is drawn before the stroke
 * so the line stays on top.
 */
package com.velrivik.tsmart.ui.components

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrivik.tsmart.ui.theme.Orange
import kotlin.math.round
import kotlin.math.roundToInt

@Composable
fun LineChart(
    list: List<Pair<String, Float>>,
    modifier: Modifier = Modifier,
    graphColor: Color = Orange
) {
    val density = LocalDensity.current
    // Left margin for value labels and bottom margin for index labels; it is recomputed only when
    // density changes.
    val spacing = remember(density) { with(density) { 24.dp.toPx() } }
    val transparentGraphColor = remember(graphColor) { graphColor.copy(alpha = 0.5f) }
    // Top of the range is the maximum plus one, rounded; for a maximum of 20f this gives 21.
    val upperValue =
        remember(list) { list.maxOfOrNull { it.second }?.let { (it + 1).roundToInt() } ?: 0 }
    // Bottom of the range is the minimum truncated toward zero, so 2.7f gives 2.
    val lowerValue = remember(list) { list.minOfOrNull { it.second }?.toInt() ?: 0 }
    // Uses a platform Paint because the labels are drawn with nativeCanvas.drawText, which
    // Compose's DrawScope has no text call for.
    val textPaint = remember(density) {
        Paint().apply {
            color = android.graphics.Color.LTGRAY
            textAlign = Paint.Align.CENTER
            textSize = with(density) { 10.sp.toPx() }
        }
    }

    Canvas(modifier = modifier) {

        // Splits the width right of the margin into one slot per entry, so the curve's last
        // half-step ends at the right edge.
        val spacePerHour = (size.width - spacing) / list.size
        // Each label is the entry's index, not the pair's string, drawn at the bottom edge.
        list.onEachIndexed { index, pair ->
            drawContext.canvas.nativeCanvas.drawText(
                index.toString(),
                spacing + index * spacePerHour,
                size.height,
                textPaint
            )
        }

        // Six labels run from the bottom up; with a range of 2..21 the step is 19/6, and i = 1
        // gives round(5.17) = 5.0.
        val priceStep = (upperValue - lowerValue) / 6f
        (0..5).forEach { i ->
            drawContext.canvas.nativeCanvas.drawText(
                round(lowerValue + priceStep * i).toString(),
                0f,
                size.height - spacing - i * (size.height - spacing) / 6f,
                textPaint
            )
        }
        // X of the last curve segment's end, where the fill area is closed
        var lastX = 0f
        val strokePath = Path().apply {
            // Each quadratic segment uses point j as its control and ends at the midpoint to point
            // j+1, so the line rounds its corners at the data points.
            list.onEachIndexed { j, pair ->
                val nextPair = list.getOrNull(j + 1) ?: pair
                val leftRatio = (pair.second - lowerValue) / (upperValue - lowerValue).toFloat()
                val rightRatio =
                    (nextPair.second - lowerValue) / (upperValue - lowerValue).toFloat()
                val leftX = spacing + j * spacePerHour
                // A ratio of 0 lands on the baseline at height minus spacing, and a ratio of 1
                // lands at the top edge.
                val leftY = size.height - spacing - leftRatio * (size.height - spacing)
                val rightX = spacing + (j + 1) * spacePerHour
                val rightY = size.height - spacing - rightRatio * (size.height - spacing)
                if (j == 0) {
                    moveTo(leftX, leftY)
                }
                lastX = (leftX + rightX) / 2f
                quadraticBezierTo(
                    leftX,
                    leftY,
                    lastX,
                    (leftY + rightY) / 2f
                )
            }
        }
        // The stroke path is copied before the closing lines are added, so the stroke does not get
        // edges down to the baseline.
        val fillPath = android.graphics.Path(strokePath.asAndroidPath())
            .asComposePath()
            .apply {
                lineTo(lastX, size.height - spacing)
                lineTo(spacing, size.height - spacing)
                close()
            }
        // The gradient fades to fully transparent at the baseline, where the fill area is closed.
        drawPath(
            path = fillPath,
            brush = Brush.verticalGradient(
                colors = listOf(
                    transparentGraphColor,
                    Color.Transparent
                ),
                endY = size.height - spacing
            )

        )
        drawPath(
            path = strokePath,
            color = graphColor,
            style = Stroke(
                width = 3.dp.toPx(),
                cap = StrokeCap.Round
            )
        )
    }


}

/**
 * A sample with spikes at 20f and dips at 2f shows the smoothing and the label range.
 */
@Preview
@Composable
fun LineChartPreview() {
    val mList =
        listOf(
            "1月" to 8f, "2月" to 2f, "3月" to 6f, "4月" to 2f, "5月" to 20f,
            "6月" to 8f, "7月" to 7f, "8月" to 8f, "8月" to 8f, "8月" to 8f,
            "6月" to 8f, "7月" to 7f, "8月" to 8f, "8月" to 8f, "5月" to 20f,
            "8月" to 8f, "8月" to 8f, "8月" to 8f, "8月" to 8f, "8月" to 8f,
            "8月" to 8f, "8月" to 8f
        )

    LineChart(
        list = mList,
        modifier = Modifier
            .fillMaxWidth()
            .height(168.dp)
            .padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}
