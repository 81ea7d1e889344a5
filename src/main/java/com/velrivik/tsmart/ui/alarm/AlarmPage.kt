/*
 * Builds the alarm-record screen: a paged list of alarm cards headed by a filter panel, inside a
 * modal bottom sheet that holds a second copy of the same filter. Both copies render one uiState
 * from the view model and send every edit back as an AlarmPageEvent. A floating search button
 * appears once the list scrolls past its first item and opens the sheet, so the filter stays
 * reachable after the inline copy has scrolled away. Search and reset close the sheet when it is
 * open and hide the keyboard.
 */
package com.velrivik.tsmart.ui.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.velrivik.tsmart.ui.components.itemsIndexed
import com.velrivik.tsmart.ui.components.ConditionalFilterView
import com.velrivik.tsmart.ui.components.ErrorView
import com.velrivik.tsmart.ui.components.SearchFloatingActionButton
import com.velrivik.tsmart.ui.components.SheetHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AlarmPage(type: Int, alarmAbsViewModel: AlarmAbsViewModel) {
    // The key is a constant, so the page type is sent once when the page enters composition;
    // recompositions with a different type do not send it again.
    LaunchedEffect(true) {
        alarmAbsViewModel.onEvent(AlarmPageEvent.Type(type))
    }
    // The sheet starts hidden. This one state is passed to both filter copies, so either copy can
    // close the sheet.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val round = 10.dp
    ModalBottomSheetLayout(
        sheetContent = {
            LazyColumn(modifier = Modifier.imePadding()) {
                item {
                    SheetHeader(text = "搜索告警记录") {
                        // hide() suspends until the sheet animation finishes, so it runs in a
                        // coroutine and the keyboard is hidden only after the sheet has closed.
                        coroutineScope.launch {
                            sheetState.hide()
                            keyboardController?.hide()
                        }
                    }

                }
                item {
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                    ConditionalFilter(alarmAbsViewModel, sheetState, modifier)
                }
                item {

                }
            }
        },
        sheetShape = RoundedCornerShape(
            topStart = round, topEnd = round
        ),
        sheetState = sheetState
    ) {
        val listState = rememberLazyListState()
        val items = alarmAbsViewModel.items.collectAsLazyPagingItems()
        // derivedStateOf recomposes only when the boolean flips, not on every scroll offset
        // change. Scrolling inside the filter item keeps the index at 0 and the button hidden.
        // Once the next item reaches the top, the index becomes 1 and the button shows.
        val showFloatingActionButton by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex > 0
            }
        }
        Box {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = 13.dp)
            ) {
                item {
                    val round = 13.dp
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = round, top = round, end = round, bottom = 0.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(15.dp)
                    ConditionalFilter(alarmAbsViewModel, sheetState, modifier)
                }
                item {
                    // The empty view appears only after refresh has finished or failed with no
                    // items. While the first load is still running, this item stays blank instead
                    // of showing the empty view too early. fillParentMaxSize makes it fill the
                    // list viewport so it centres on screen.
                    val loadState = items.loadState.refresh
                    if ((loadState is LoadState.NotLoading || loadState is LoadState.Error)
                        && items.itemCount == 0
                    ) {
                        Box(
                            modifier = Modifier.fillParentMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            ErrorView()
                        }
                    }
                }
                // Paging can hand back null for entries not yet loaded; those render nothing until
                // their data arrives.
                itemsIndexed(items) { _, item ->
                    item?.let { alarm -> AlarmCard(alarmAbsViewModel, alarm) }
                }
            }
            if (showFloatingActionButton) {
                // The bottom padding of 100dp lifts the button above the lower edge of the screen.
                SearchFloatingActionButton(
                    onClick = {
                        coroutineScope.launch {
                            // Half-expanded is skipped, so the sheet always opens at full height.
                            sheetState.show()
                        }
                    }, modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 15.dp, bottom = 100.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

@Composable
fun ConditionalFilter(
    alarmAbsViewModel: AlarmAbsViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier
) {
    val uiState by alarmAbsViewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val current = LocalSoftwareKeyboardController.current
    // The arguments are positional, so their order must match ConditionalFilterView's parameters.
    // The clear action sends Keyword(""), taking the same path as typing an empty keyword.
    ConditionalFilterView(
        AlarmPageUiState.options,
        uiState.option,
        { o -> alarmAbsViewModel.onEvent(AlarmPageEvent.Option(o)) },
        uiState.startDate,
        { d -> alarmAbsViewModel.onEvent(AlarmPageEvent.Start(d)) },
        uiState.endDate,
        { d -> alarmAbsViewModel.onEvent(AlarmPageEvent.End(d)) },
        uiState.keyword,
        { k -> alarmAbsViewModel.onEvent(AlarmPageEvent.Keyword(k)) },
        { alarmAbsViewModel.onEvent(AlarmPageEvent.Keyword("")) },
        {
            // The event is sent before the sheet is hidden. When the inline copy is used, the
            // sheet is not visible, so only the keyboard is hidden.
            alarmAbsViewModel.onEvent(AlarmPageEvent.Reset)
            if (modalBottomSheetState.isVisible) {
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                    current?.hide()
                }
            }
            current?.hide()
        }, {
            // Unlike reset, the keyboard is hidden only here, straight away, not again after the
            // sheet animation ends.
            alarmAbsViewModel.onEvent(AlarmPageEvent.Search)
            if (modalBottomSheetState.isVisible) {
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
            }
            current?.hide()
        },
        modifier
    )
}
