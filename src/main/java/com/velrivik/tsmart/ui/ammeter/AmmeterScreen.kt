/*
 * Shows a search field above a paged, scrollable list of ammeter cards backed by AmmeterViewModel.
 * Text edits and the search action go to the view model as AmmeterEvent values, and uiState feeds
 * the keyword back into the field, so the field always shows what the view model holds. The list
 * reads model.items as paging data. Each card's arrow starts WrapActivity with extras naming the
 * detail route, the device id and the view model's permissions.
 */
package com.velrivik.tsmart.ui.ammeter

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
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
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.velrivik.tsmart.ui.components.itemsIndexed
import com.jalnotor.domain.model.Ammeter
import com.velrivik.tsmart.ui.WrapActivity
import com.velrivik.tsmart.ui.components.DetailArrowView
import com.velrivik.tsmart.ui.components.KeyValueRowView
import com.velrivik.tsmart.ui.components.SearchTextField2
import com.velrivik.tsmart.ui.model.Screen
import com.velrivik.tsmart.ui.theme.Orange

@Composable
fun AmmeterScreen(model: AmmeterViewModel = hiltViewModel()) {
    val uiState by model.uiState.collectAsState()
    val ammeters: LazyPagingItems<Ammeter> = model.items.collectAsLazyPagingItems()
    val context = LocalContext.current
    val controller = LocalSoftwareKeyboardController.current
    Column(Modifier) {
        Spacer(modifier = Modifier.height(1.dp))
        // Typing and clearing only update the keyword; the list is asked to reload only through
        // Search, which hides the soft keyboard first.
        SearchTextField2(hint = "请输入机柜编码",
            text = uiState.keyword,
            onValueChange = { model.onEvent(AmmeterEvent.Keyword(it)) },
            onClear = { model.onEvent(AmmeterEvent.Keyword("")) },
            onSearch = {
                controller?.hide()
                model.onEvent(AmmeterEvent.Search)
            })
        LazyColumn(Modifier) {
            // The header is the first lazy item, so it scrolls with the cards, and it receives the
            // whole paging handle rather than a single row.
            item { AmmeterListHeader(ammeters) }
            itemsIndexed(ammeters) { _, ammeterItem ->
                ammeterItem?.let {
                    // Rows the pager has not loaded yet arrive as null and draw nothing.
                    AmmeterCard(it) { selected -> navigationDetail(context, model, selected) }
                }
            }
        }
    }
}

/**
 * Context and view model are passed in because this runs from a click callback outside
 * composition, so permissions are read at click time.
 */
private fun navigationDetail(context: Context, ammeterViewModel: AmmeterViewModel, ammeter: Ammeter) {
    val intent = Intent(context, WrapActivity::class.java)
    intent.putExtras(bundleOf("title" to "电表详情",
        "start" to Screen.AmmeterDetail.route,
        "deviceId" to ammeter.deviceId,
        "permissions" to ammeterViewModel.getPermissions()))
    context.startActivity(intent)
}

@Composable
private fun AmmeterCard(
    ammeter: Ammeter,
    onClick: (Ammeter) -> Unit
) {
    // Modifier order matters: the first padding is the outer margin outside the white rounded
    // background, and the second pads the content inside it; TopEnd puts the arrow in the
    // top-right corner over the column.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 13.dp, top = 13.dp, end = 13.dp)
        .background(
            color = Color.White, shape = RoundedCornerShape(6.dp)
        )
        .padding(horizontal = 15.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopEnd) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // trim drops surrounding whitespace from the stored code before display.
            KeyValueRowView(key = "机柜编码", value = ammeter.cabinetSn.trim())
            // The stored value is divided by 100 as a double, so 1234 shows as 12.34kw.h and 0 as
            // 0.0kw.h.
            KeyValueRowView(key = "本月用电",
                value = "${ammeter.thisMonthElectricity.toDouble() / 100}kw.h",
                valueColor = Orange)
            KeyValueRowView(key = "更新时间", value = ammeter.updateTime)
        }
        DetailArrowView {
            onClick(ammeter)
        }
    }
}

@Preview
@Composable
fun AmmeterCardPreview() {
    // The preview uses a usage of 0, so the card shows 0.0kw.h.
    AmmeterCard(Ammeter("CHZD08TBA1220823001", "", 0, "2022/07/07 12:12:12")) {}
}
