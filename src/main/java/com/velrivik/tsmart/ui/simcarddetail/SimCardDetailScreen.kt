/*
 * Renders a SIM card detail screen in Jetpack Compose from the state of SimCardDetailViewModel.
 * SimCardDetailScreen collects the view model's uiState and branches on the detail data. Error and
 * loading views are centred in the screen. On success it builds a lazy list with four items: a
 * header that opens the bound device's detail activity, a month/year switch that sends events back
 * to the view model, a daily-usage chart fed by a separate log state, and the key-value block
 * drawn by SimCardDetail. The preview renders that block with fixed dash and zero values.
 */
package com.velrivik.tsmart.ui.simcarddetail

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
import com.jalnotor.domain.model.SimCardDetail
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
fun SimCardDetailScreen(
    model: SimCardDetailViewModel = hiltViewModel()
) {

    // collectAsState triggers recomposition on each new uiState emission, so every branch below
    // reads the latest snapshot.
    val state by model.uiState.collectAsState()
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The subject is bound to a local so the Success branch can smart-cast and read it.data. A
        // null detail falls through to the empty branch and draws nothing.
        when (val it = state.simCardDetail) {
            is Data.Error -> ErrorView(Modifier.align(Alignment.Center))
            Data.Loading -> LoadingView(Modifier.align(Alignment.Center))
            is Data.Success -> {
                LazyColumn(
                    contentPadding = PaddingValues(15.dp)
                ) {
                    item {
                        // The context is read here, in composable scope, because the onClick
                        // lambda below is not composable and can only use the captured value.
                        val context = LocalContext.current
                        // A click opens CabinetDetailActivity for the bound serial number, with
                        // searchType and snType both fixed at 1 and the view model's permission
                        // list passed along.
                        OrangeHeaderView("绑定设备：${it.data.deviceSn}", onClick = {
                            val intent = CabinetDetailActivity.getIntent(
                                context,
                                sn = it.data.deviceSn,
                                searchType = 1,
                                snType = 1,
                                permissionList = model.permissions
                            )
                            context.startActivity(intent)
                        })
                    }
                    item {
                        DateRangeSwitch(
                            listOf("本月", "本年"),
                            state.selectedIndex,
                        ) {
                            // Here it is the index chosen in the switch, shadowing the outer
                            // detail data. The highlighted option comes from state.selectedIndex,
                            // so it changes only when the view model publishes new state.
                            model.onEvent(SimCardDetailEvent.Type(it))
                        }
                    }
                    item {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(168.dp)
                                .background(Color.White)
                                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The chart is drawn only when the log is Success. Any other log state
                            // leaves the 168dp white box empty.
                            if (state.simCardLog is Data.Success) {
                                // An explicit cast is needed because state is a delegated
                                // property, which cannot be smart-cast after the is check.
                                val data = (state.simCardLog as Data.Success).data
                                // Keyed on data, so the pairs are rebuilt only when the log list
                                // changes. Each entry maps to createTime against dailyUsage.
                                val dataSeries = remember(data) { data.map { Pair(it.createTime, it.dailyUsage) } }
                                LineChart2(list = dataSeries, Modifier.fillParentMaxSize())
                            }
                        }
                    }
                    item {
                        SimCardDetail(it.data)
                    }
                }
            }
            null -> {}
        }
    }
}

@Composable
fun SimCardDetail(simCardDetail: SimCardDetail) {
    // Only the bottom corners are rounded, by 6dp, and the top edges stay square.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                Color.White,
                shape = RoundedCornerShape(
                    topEnd = 0.dp,
                    topStart = 0.dp,
                    bottomEnd = 6.dp,
                    bottomStart = 6.dp
                )
            )
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KeyValueRowView2("ICCID", simCardDetail.iccid)
        KeyValueRowView2("套餐大小", simCardDetail.dataPlan)
        // The usage figures are floats with an M suffix appended, so 12.5F shows as "12.5M" and 0F
        // as "0.0M".
        KeyValueRowView2("当月流量", "${simCardDetail.dataUsage}M")
        // The remaining and exceeded values are the only rows drawn in Orange.
        KeyValueRowView2("剩余流量", "${simCardDetail.dataBalance}M", valueColor = Orange)
        KeyValueRowView2("超出流量", "${simCardDetail.outDataUsage}M", valueColor = Orange)
        KeyValueRowView2("总流量", "${simCardDetail.dataTrafficAmount}M")
        KeyValueRowView2("计费开始日期", simCardDetail.validDate)
        KeyValueRowView2("计费结束日期", simCardDetail.expiryDate)
        KeyValueRowView2("成功激活日期", simCardDetail.activeDate)
    }
}

@Preview(showBackground = true)
@Composable
fun SimCardDetailPreview() {
    SimCardDetail(SimCardDetail("--","--","--", "--", 0F, 0F, 0F, 0F, "--", "--", "--"))
}
