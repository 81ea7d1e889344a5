/*
 * Shows a searchable, paged list of SIM cards and opens a detail screen for a chosen card.
 * SimCardScreen reads the view model's uiState for the search text and its paged items for the
 * list, and sends edits and searches back through model.onEvent. Tapping a card calls
 * navigationDetail, which starts WrapActivity with the card's iccid and the view model's
 * permissions. SimCardItem draws one card, and SimCardItemPreview renders it with fixed data.
 */
package com.velrivik.tsmart.ui.simcard

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.velrivik.tsmart.ui.components.itemsIndexed
import com.jalnotor.domain.model.SimCard
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.components.DetailArrowView
import com.velrivik.tsmart.ui.components.KeyValueRowView
import com.velrivik.tsmart.ui.components.SearchTextField2
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun SimCardScreen(model: SimCardViewModel = hiltViewModel()) {
    // Delegating through `by` re-reads the state on each change, so the search field recomposes as
    // the keyword updates.
    val uiState by model.uiState.collectAsState()
    val items = model.items.collectAsLazyPagingItems()
    val context = LocalContext.current
    Column {
        Spacer(Modifier.height(1.dp))
        // The keyboard controller can be null, so the search handler calls hide() with a safe
        // call.
        val keyboard = LocalSoftwareKeyboardController.current
        // Clearing only resets the keyword to an empty string and does not send Search; only the
        // search action hides the keyboard and then triggers SimCardEvent.Search.
        SearchTextField2(
            hint = "请输入ICCID或设备编码",
            text = uiState.keyword,
            onValueChange = { model.onEvent(SimCardEvent.Keyword(it)) },
            onClear = { model.onEvent(SimCardEvent.Keyword("")) },
            onSearch = {
                keyboard?.hide()
                model.onEvent(SimCardEvent.Search)
            }
        )
        LazyColumn() {
            item {
                // The spinner appears only for a refresh load, not for appends; otherwise this
                // first list item stays empty.
                if (items.loadState.refresh is LoadState.Loading) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
            // Paging can return null for entries that are not loaded yet, and let skips drawing
            // them.
            itemsIndexed(items) { _, item ->
                item?.let { simCard ->
                    SimCardItem(simCard = simCard, onClick = {
                        context.navigationDetail(model, simCard)
                    })
                }
            }
        }
    }
}

/**
 * Defined on Context so it can call startActivity, and the permissions are read from the view
 * model when the card is tapped.
 */
private fun Context.navigationDetail(
    simCardViewModel: SimCardViewModel,
    simCard: SimCard
) {
    val intent = Intent(
        this,
        WrapActivity::class.java
    )
    // The "start" extra carries the detail screen's route, and "iccid" identifies which card to
    // show.
    intent.putExtras(
        bundleOf(
            "title" to "4G物联卡详情",
            "start" to Screen.SimCardDetail.route,
            "iccid" to simCard.iccid,
            "permissions" to simCardViewModel.getPermissions()
        )
    )
    startActivity(intent)
}

@Composable
fun SimCardItem(simCard: SimCard, onClick: () -> Unit) {
    // The outer padding comes before the background, so it forms a 13dp margin with none at the
    // bottom. The white 6dp rounded card sits inside that margin, with 15dp horizontal and 8dp
    // vertical inner padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 13.dp, top = 13.dp, end = 13.dp, bottom = 0.dp)
            .background(color = Color.White, shape = RoundedCornerShape(6.dp))
            .padding(horizontal = 15.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            KeyValueRowView("ICCID", simCard.iccid)
            KeyValueRowView("套餐大小", simCard.dataPlan)
            // The balance is a Float, so the preview's 10F is shown as "10.0M".
            KeyValueRowView("剩余流量", "${simCard.dataBalance}M", valueColor = Orange)
            KeyValueRowView("绑定设备", simCard.deviceSn)
            KeyValueRowView("激活日期", simCard.activeDate)
        }
        // The Box's TopEnd alignment places the arrow in the card's top-right corner, on top of
        // the rows.
        DetailArrowView(onClick = onClick)

    }
}

@Composable
@Preview
fun SimCardItemPreview() {
    SimCardItem(
        simCard = SimCard(
            iccid = "1440269379474",
            deviceSn = "1440269379474",
            msisdn = "--",
            dataBalance = 10F,
            activeDate = "--",
            dataPlan = "--"
        ), onClick = {}
    )
}
