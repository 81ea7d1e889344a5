/*
 * Renders one fault as a white rounded card of key-value rows. The status row shows the label
 * looked up in FaultPageUiState.options. Tapping the cabinet-code row opens CabinetDetailActivity
 * through a Context extension, which passes along the view model's permissions.
 */
package com.velrivik.tsmart.ui.fault

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jalnotor.domain.model.Fault
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.ui.components.KeyValueRowView
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun FaultCard(
    faultAbsViewModel: FaultAbsViewModel,
    fault: Fault,
) {
    // The first padding comes before the background, so it leaves a 13dp outer gap on the top and
    // sides only, and stacked cards are spaced by their top padding alone; the second padding,
    // after the background, insets the rows inside the white area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 13.dp, top = 13.dp, end = 13.dp, bottom = 0.dp)
            .background(color = Color.White, shape = RoundedCornerShape(6.dp))
            .padding(horizontal = 15.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on fault.status, so the lookup reruns only when the status changes; find takes
            // the first option whose first value equals the status and shows its second value, and
            // with no match the row shows "--".
            val status = remember(fault.status) {
                FaultPageUiState.options.find {
                    it.first == fault.status
                }?.second ?: "--"
            }
            // Read during composition because a CompositionLocal cannot be read inside the click
            // lambda.
            val context = LocalContext.current
            KeyValueRowView(
                key = "机柜编码",
                value = fault.deviceCode,
                onClick = {
                    context.navigationCabinetDetail(faultAbsViewModel, fault)
                }
            )
            KeyValueRowView(key = "故障仓口", value = fault.doorId)
            KeyValueRowView(key = "电池编码", value = fault.powerSn, onClick = {})
            KeyValueRowView(key = "故障内容", value = fault.content)
            KeyValueRowView(key = "故障状态", value = status, valueColor = Orange)
            KeyValueRowView(key = "故障开始", value = fault.startTime)
            KeyValueRowView(key = "故障结束", value = fault.endTime)
        }
    }
}

/**
 * Builds the intent from the fault's device code and the view model's permissions, then starts it
 * from the receiving Context.
 */
private fun Context.navigationCabinetDetail(
    faultAbsViewModel: FaultAbsViewModel,
    fault: Fault,
) {
    startActivity(
        CabinetDetailActivity.getIntent(
            this,
            fault.deviceCode, 1, 1,
            faultAbsViewModel.permissions
        )
    )
}
