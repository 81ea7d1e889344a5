/*
 * Shows the detail page for one ammeter, driven by the view model's state flow. The screen renders
 * a spinner, an error view or a scrolling list depending on whether the detail data is loading,
 * failed or loaded, and it shows nothing while that data is null. The list stacks a tappable
 * cabinet header, a period switch, a cost chart and a card of meter readings. Choosing a period
 * goes back to the view model as an event, and the chart redraws from whatever statistics the next
 * state carries.
 */
package com.velrivik.tsmart.ui.ammeterdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnotor.domain.model.AmmeterDetail
import com.velrivik.tsmart.device.ui.detail.cabinet.CabinetDetailActivity
import com.velrivik.tsmart.ui.components.DateRangeSwitch
import com.velrivik.tsmart.ui.components.ErrorView
import com.velrivik.tsmart.ui.components.KeyValueRowView2
import com.velrivik.tsmart.ui.components.LineChart2
import com.velrivik.tsmart.ui.components.LoadingView
import com.velrivik.tsmart.ui.components.OrangeHeaderView
import com.velrivik.tsmart.ui.model.Data
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun AmmeterDetailScreen(model: AmmeterDetailViewModel = hiltViewModel()) {
    // Each emission of uiState recomposes the screen, so both the branch below and the chart
    // follow the latest state.
    val uiState by model.uiState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // Binding ammeterDetail in the when lets the Success branch read its data through a smart
        // cast.
        when (val ammeterDetail = uiState.ammeterDetail) {
            Data.Loading -> LoadingView(modifier = Modifier.align(Alignment.Center))
            is Data.Error -> ErrorView(modifier = Modifier.align(Alignment.Center))
            is Data.Success -> LazyColumn(contentPadding = PaddingValues(15.dp)) {
                item {
                    // The context is read here, during composition, because the click lambda runs
                    // later, where a composable accessor cannot be called.
                    val context = LocalContext.current
                    OrangeHeaderView(
                        text = "机柜编码：${ammeterDetail.data.cabinetSn.trim()}",
                        onClick = {
                            val intent =
                                CabinetDetailActivity.getIntent(
                                    context,
                                    ammeterDetail.data.cabinetSn,
                                    1,
                                    1,
                                    model.getPermissions()
                                )
                            context.startActivity(intent)
                        }
                    )


                }
                item {
                    // The highlight comes from uiState.selectedIndex, so a tap moves it only after
                    // the view model publishes a new state; the tapped index is sent wrapped in a
                    // Type event.
                    DateRangeSwitch(listOf("今天", "近7天", "本月", "本年"), uiState.selectedIndex) {
                        model.onEvent(AmmeterDetailEvent.Type(it))
                    }
                }
                item {
                    // The box keeps its 168dp height even while statistics are loading or have
                    // failed, leaving a blank white block rather than shifting the card below.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(168.dp)
                            .background(Color.White)
                            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                    ) {
                        val ammeterStatistics = uiState.ammeterStatistics
                        if (ammeterStatistics is Data.Success) {
                            // Costs are stored in hundredths; the chart shows whole units
                            val points = remember(ammeterStatistics.data) {
                                // Keyed on the list, so the mapping reruns only when new
                                // statistics arrive; a cost of 250 becomes the point (time, 2.5f).
                                ammeterStatistics.data.map { it.time to it.cost.toFloat() / 100 }
                            }
                            LineChart2(
                                points,
                                Modifier.fillParentMaxSize()
                            )
                        }
                    }
                }
                item { AmmeterDetail(ammeterDetail.data) }
            }
            null -> {}
        }

    }

}

@Composable
fun AmmeterDetail(ammeterDetail: AmmeterDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.White,
                RoundedCornerShape(bottomStart = 6.dp, bottomEnd = 6.dp)
            )
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KeyValueRowView2("更新时间", ammeterDetail.updateTime)
        // Each reading is an integer in hundredths divided by 100.0, so 12345 shows as 123.45kw.h.
        KeyValueRowView2("电表计费起始值", "${ammeterDetail.startPower / 100.0}kw.h")
        KeyValueRowView2("电表计费当前值", "${ammeterDetail.endPower / 100.0}kw.h")
        // This month's consumption is the only row given the Orange colour argument.
        KeyValueRowView2("本月消耗电量", "${ammeterDetail.thisMonthElectricity / 100.0}kw.h", Orange)
        KeyValueRowView2("上月消耗电量", "${ammeterDetail.lastMonthElectricity / 100.0}kw.h")
        KeyValueRowView2("本年消耗电量", "${ammeterDetail.thisYearElectricity / 100.0}kw.h")
        KeyValueRowView2("总消耗电量", "${ammeterDetail.totalElectricity / 100.0}kw.h")
    }
}

@Preview
@Composable
fun AmmeterDetailPreview() {
    // All readings are zero here, so each energy row renders as 0.0kw.h beside the "--"
    // placeholders.
    AmmeterDetail(
        AmmeterDetail(
            updateTime = "--",
            cabinetSn = "--",
            totalElectricity = 0,
            startPower = 0,
            endPower = 0,
            lastMonthElectricity = 0,
            thisYearElectricity = 0,
            thisMonthElectricity = 0
        )
    )
}
