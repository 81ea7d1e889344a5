/*
 * Renders a cabinet's information card from the state in CabinetInfoViewModel, and draws nothing
 * until that state holds a successful result. CabinetInfoView reads the state and passes the
 * cabinet record to Header, which shows the serial number with a copy-to-clipboard button, and to
 * Detail, which lists fields through KeyValueRow. Rows that get a click handler show a "查看"
 * button. Most of these buttons start one activity class named by a string, with extras that
 * select the screen to open and pass on the view model's permissions. The location row opens a
 * LocationDialog instead.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnotor.domain.model.CabinetInfo
import com.velrivik.tsmart.device.R
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.device.ui.detail.location.LocationDialog
import com.velrivik.tsmart.device.ui.model.Data

/**
 * Fully qualified class name of the activity that hosts the linked screens. ComponentName pairs it
 * with the calling context's package, so the class is looked up by name only when an intent is
 * started.
 */
private const val WRAP_CLS_NAME = "com.velrivik.tsmart.ui.WrapActivity"

@Composable
fun CabinetInfoView(model: CabinetInfoViewModel = hiltViewModel()) {
    // collectAsState recomposes this view on each new uiState emission.
    val data = model.uiState.collectAsState().value
    val cabinetInfo = data.cabinetInfo
    // Any state other than Data.Success, such as loading or failure, renders nothing at all, not
    // even the header.
    if (cabinetInfo !is Data.Success) return
    Column(modifier = Modifier.padding(start = 13.dp, top = 13.dp, end = 13.dp)) {
        // The serial number is trimmed before display; Header trims it again before copying, and
        // the alarm and fault links trim their own copy too.
        Header(cabinetInfo.data.cabinetSn.trim())
        Detail(cabinetInfo.data)
    }
}

/**
 * Lays out the cabinet's fields as a white card with rounded bottom corners, directly under
 * Header's rounded top. The view model is used only to pass its permissions to the screens each
 * row opens.
 */
@Composable
fun Detail(cabinetInfo: CabinetInfo, model: CabinetInfoViewModel = hiltViewModel()) {
    Column(
        modifier = Modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(bottomStart = 6.dp, bottomEnd = 6.dp)
            )
            .padding(
                horizontal = 15.dp,
                vertical = 10.dp
            )
    ) {
        // Keyed on cabinetInfo, so one dialog instance survives recompositions, and a new one with
        // fresh location and photo arguments is built only when the record changes.
        val dialog = remember(cabinetInfo) {
            LocationDialog().apply {
                arguments = bundleOf(
                    "location" to cabinetInfo.location,
                    "photoUrl" to cabinetInfo.photoUrl
                )
            }
        }
        val context = LocalContext.current
        KeyValueRow(
            key = "当前状态",
            value = cabinetInfo.showState,
            valueColor = Color(0xFFFF9324)
        )// 当前状态
        KeyValueRow(
            key = "所在位置",
            value = cabinetInfo.location
        ) {
            (context as? FragmentActivity)?.supportFragmentManager?.let {
                dialog.show(
                    it,
                    "location"
                )
            }
        }// 所在位置
        KeyValueRow(
            key = "剩余流量",
            value = "${cabinetInfo.surplusData}M"
        ) {
            // Each linked row builds an explicit intent to the same host activity. The "start"
            // extra differs per row, and the title and identifiers come from this record.
            Intent().apply {
                component = ComponentName(context, WRAP_CLS_NAME)
                putExtras(
                    bundleOf(
                        "title" to "4G物联卡详情",
                        "start" to "sim_card_detail",
                        "iccid" to cabinetInfo.msisdn,
                        "permissions" to model.permissions
                    )
                )
            }.let(context::startActivity)
        }// 剩余流量
        KeyValueRow(
            key = "本月用电",
            value = "${cabinetInfo.currentMonthPower.toDouble() / 100}kw.h"
        ) {
            Intent().apply {
                component = ComponentName(context, WRAP_CLS_NAME)
                putExtras(
                    bundleOf(
                        "title" to "电表详情",
                        "start" to "ammeter_detail",
                        "deviceId" to cabinetInfo.deviceId,
                        "permissions" to model.permissions
                    )
                )
            }.let(context::startActivity)
        }// 本月用电
        // The alarm and fault rows send the same extras apart from title and start, with the
        // trimmed serial number as the keyword.
        KeyValueRow(
            key = "现有告警",
            value = "${cabinetInfo.alarmNum}条",
            valueColor = Color(0xFFF23030)
        ) {
            Intent().apply {
                component = ComponentName(context, WRAP_CLS_NAME)
                putExtras(
                    bundleOf(
                        "title" to "告警记录",
                        "start" to "alarm",
                        "optionKey" to 1,
                        "keyword" to cabinetInfo.cabinetSn.trim(),
                        "permissions" to model.permissions
                    )
                )
            }.let(context::startActivity)
        }// 现有告警
        KeyValueRow(
            key = "现有故障",
            value = "${cabinetInfo.faultNum}条",
            valueColor = Color(0xFFFF9324)
        ) {
            Intent().apply {
                component = ComponentName(context, WRAP_CLS_NAME)
                putExtras(
                    bundleOf(
                        "title" to "故障记录",
                        "start" to "fault",
                        "optionKey" to 1,
                        "keyword" to cabinetInfo.cabinetSn.trim(),
                        "permissions" to model.permissions
                    )
                )
            }.let(context::startActivity)
        }// 现有故障
        KeyValueRow(
            key = "使用记录",
            value = "${cabinetInfo.usageRecordNum}条",
            valueColor = Color(0xFFFF9324),
            onClick = {}
        )// 使用记录
        // These last three rows pass no onClick, so they show only text and no button.
        KeyValueRow(key = "所属商家", value = cabinetInfo.firmName)// 所属商家
        KeyValueRow(key = "添加时间", value = cabinetInfo.createTime)// 添加时间
        KeyValueRow(key = "更新时间", value = cabinetInfo.updateTime)// 更新时间
    }
}

/**
 * Draws one label-and-value row at least 36dp tall. The label takes the remaining width, and the
 * value sits at the end, capped at 154dp wide so long text wraps. When onClick is not null, a
 * bordered "查看" button follows the value after a 15dp gap and runs the callback on tap; a null
 * onClick, the default, leaves a plain row.
 */
@Composable
fun KeyValueRow(
    key: String,
    value: String,
    valueColor: Color = Color(0xFF111111),
    onClick: (() -> Unit)? = null
) {
    Row(modifier = Modifier.heightIn(min = 36.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1f),
            text = key,
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                modifier = Modifier.widthIn(min = 0.dp, max = 154.dp),
                text = value,
                color = valueColor,
                fontSize = 14.sp
            )
            if (onClick != null) {
                Spacer(modifier = Modifier.width(15.dp))
                Box(
                    modifier = Modifier
                        .width(45.dp)
                        .height(21.dp)
                        .border(
                            width = 0.5.dp,
                            color = Color(0xFF666666),
                            shape = RoundedCornerShape(size = 10.5.dp)
                        )
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "查看", color = Color(0xFF666666), fontSize = 13.sp)
                }
            }
        }
    }
}

/**
 * Draws the orange top strip of the card, with the serial number on the left and a bordered "复制"
 * button on the right.
 */
@Composable
private fun Header(cabinetSn: String) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(
                color = Color(0xFFFF5F00),
                shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
            )
            .padding(
                horizontal = 15.dp
            )
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterStart),
            text = "机柜编码：${cabinetSn}",
            color = Color.White,
            fontSize = 14.sp
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .border(
                    width = 0.5.dp,
                    color = Color.White,
                    shape = RoundedCornerShape(size = 10.5.dp)
                )
                .padding(horizontal = 9.5.dp, vertical = 2.dp)
                .clickable {
                    // If the clipboard service cannot be obtained, the lookup returns null and the
                    // tap neither copies nor shows a toast. The confirmation toast appears only
                    // when the context is a CabinetDetailActivity; in any other host the text is
                    // still copied silently.
                    ContextCompat.getSystemService(context, ClipboardManager::class.java)
                        ?.apply {
                            setPrimaryClip(ClipData.newPlainText("label", cabinetSn.trim()))
                            (context as? CabinetDetailActivity)?.playToast(R.string.coped)
                        }
                },
            text = "复制",
            color = Color.White,
            fontSize = 13.sp
        )
    }
}

/**
 * Shows Header alone with a sample serial number, with no view model involved.
 */
@Preview
@Composable
fun HeaderPreview() {
    Header(cabinetSn = "sadsadgsadgsadg")
}
