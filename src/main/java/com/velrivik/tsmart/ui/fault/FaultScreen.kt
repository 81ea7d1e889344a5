/*
 * Shows a tab row above a three-page horizontal pager, with both driven by one pager state. The
 * starting page comes from the view model's type, and tapping a tab animates the pager to that
 * page.
 */
package com.velrivik.tsmart.ui.fault

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.velrivik.tsmart.ui.components.TypeSelectTabRow
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun FaultScreen(model: FaultViewModel = hiltViewModel()) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(1.dp))
        // Type is one-based and pages are zero-based, so the default type 1 opens page 0 and type
        // 3 opens page 2.
        val state = rememberPagerState(initialPage = model.type - 1)
        val coroutineScope = rememberCoroutineScope()
        // The selected tab follows the pager's current page, so swiping and tapping stay in sync.
        TypeSelectTabRow(selectedIndex = state.currentPage) {
            // The page scroll is a suspend call, so it runs in a scope tied to this composition.
            coroutineScope.launch {
                state.animateScrollToPage(it)
            }
        }
        // The page count of 3 bounds the valid types to 1 through 3.
        HorizontalPager(count = 3, state = state, content = FaultScreenPage.`lambda-1`)
    }
}
