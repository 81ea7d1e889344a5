/*
 * Wraps a LineChart view in Compose, drawing each pair's float as a y value at the pair's list
 * index and using its string as that index's x-axis label. The labels and chart data are rebuilt
 * only when the list changes. The view is configured once in the factory, and the update block
 * attaches the current labels and data.
 */
package com.velrivik.tsmart.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun LineChart2(list: List<Pair<String, Float>>, modifier: Modifier = Modifier) {
    // IndexAxisValueFormatter maps x position i to x[i], so the entry at x = 2 shows
    // list[2].first.
    val x = remember(list) { list.map { it.first } }
    val data = remember(list) {
        // x comes from the index, not the label, so repeated labels such as "1" still get separate
        // points.
        val entries = list.mapIndexed { index, pair -> Entry(index.toFloat(), pair.second) }
        LineData(LineDataSet(entries, "label").apply {
            setDrawCircles(false)
            setDrawFilled(true)
            color = Orange.toArgb()
            // The fill fades from orange at the line to white below it.
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Orange.toArgb(),
                    Color.WHITE
                )
            )
        }).apply {
            setDrawValues(false)
        }
    }
    // Axis, legend and description settings live only in the factory; the update block reapplies
    // just the labels and data.
    AndroidView(factory = {
        LineChart(it).apply {
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            axisRight.isEnabled = false
            legend.isEnabled = false
            description.isEnabled = false
        }
    }, modifier = modifier, update = {
        it.xAxis.valueFormatter = IndexAxisValueFormatter(x)
        it.data = data
    })
}

@Preview
@Composable
fun LineChart2Preview() {
    // The sample includes repeated labels, which the index-based x values keep as distinct points.
    LineChart2(
        listOf(
            Pair("1", 5f),
            Pair("九月", 2f),
            Pair("1", 3f),
            Pair("3月", 3f),
            Pair("1", 7f),
            Pair("2", 4f),
            Pair("1", 2f),
            Pair("1", 4f),
        ), modifier = Modifier
            .fillMaxWidth()
            .height(168.dp)
    )
}
