/*
 * Shows a tab row above a three-page swipeable pager; both share one pager state, so tapping a tab
 * animates the pager and swiping changes the selected tab.
 */
package com.velrivik.tsmart.ui.alarm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.velrivik.tsmart.ui.components.TypeSelectTabRow
import kotlinx.coroutines.launch

@Composable
fun AlarmScreen(model: AlarmViewModel = hiltViewModel()) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .imePadding(),
    ) {
        Spacer(modifier = Modifier.height(1.dp))
        // Converts the 1-based type from the view model to a 0-based page, e.g. the default type 1
        // opens page 0.
        val pagerState = rememberPagerState(initialPage = model.type - 1)
        val coroutineScope = rememberCoroutineScope()
        TypeSelectTabRow(
            selectedIndex = pagerState.currentPage,
            onSelected = {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(it)
                }
            }
        )
        HorizontalPager(
            count = 3,
            state = pagerState,
        ) {
            // AlarmScreenPage maps the page index to a 1-based type: page 2 shows type 3.
            AlarmScreenPage(it)
        }
    }
}
