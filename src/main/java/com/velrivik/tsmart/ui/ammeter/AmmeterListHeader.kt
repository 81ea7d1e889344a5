package com.velrivik.tsmart.ui.ammeter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.jalnotor.domain.model.Ammeter
import com.velrivik.tsmart.ui.components.ErrorView
import com.velrivik.tsmart.ui.theme.Gray999

/**
 * Above the meter list: a spinner while the first page loads, the error or "no meters" when there
 * is nothing to show.
 */
@Composable
fun AmmeterListHeader(items: LazyPagingItems<Ammeter>) {
    val refresh = items.loadState.refresh
    Box(Modifier.fillMaxWidth().padding(top = 13.dp), contentAlignment = Alignment.Center) {
        when {
            refresh is LoadState.Loading -> CircularProgressIndicator()
            refresh is LoadState.Error -> ErrorView()
            items.itemCount == 0 -> Text("暂无电表", color = Gray999)
        }
    }
}
