/*
 * Renders one alarm as a white rounded card of key/value rows and maps the alarm's status code to
 * a label through AlarmPageUiState.options. Tapping the device-code row opens
 * CabinetDetailActivity for that device with the view model's permissions. The battery-code row
 * gets an empty click handler.
 */
package com.velrivik.tsmart.ui.alarm

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jalnotor.domain.model.Alarm
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.ui.components.KeyValueRowView
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun AlarmCard(alarmAbsViewModel: AlarmAbsViewModel, alarm: Alarm) {
    // Padding placed before the background leaves a 13dp gap outside the white card, while padding
    // placed after it insets the content inside the card.
    Box(
        Modifier
            .fillMaxWidth()
            .imePadding()
            .padding(start = 13.dp, top = 13.dp, end = 13.dp)
            .background(color = Color.White, shape = RoundedCornerShape(6.dp))
            .padding(horizontal = 15.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val status = alarm.status
            // The lookup is cached per status value and reruns only when the status changes; a
            // status with no matching option shows "--".
            val statusStr = remember(status) {
                AlarmPageUiState.options.find { it.first == status }?.second ?: "--"
            }
            // Read here because the click lambda runs outside composition and cannot read
            // CompositionLocals.
            val context = LocalContext.current
            KeyValueRowView(key = "机柜编码", value = alarm.deviceCode) {
                context.navigationCabinetDetail(alarmAbsViewModel, alarm)
            }
            KeyValueRowView(key = "告警仓口", value = alarm.doorId)
            KeyValueRowView(key = "电池编码", value = alarm.powerSn) {

            }
            KeyValueRowView(key = "告警内容", value = alarm.content)
            KeyValueRowView(key = "告警状态", value = statusStr, valueColor = Orange)
            KeyValueRowView(key = "告警开始", value = alarm.startTime)
            KeyValueRowView(key = "告警结束", value = alarm.endTime)
        }
    }
}

/**
 * Permissions are read when the row is tapped rather than when the card is composed, so the intent
 * carries the view model's current values.
 */
private fun Context.navigationCabinetDetail(
    alarmAbsViewModel: AlarmAbsViewModel,
    alarm: Alarm
) {
    startActivity(
        CabinetDetailActivity.getIntent(
            this,
            alarm.deviceCode,
            1,
            1,
            alarmAbsViewModel.getPermissions()
        )
    )
}
