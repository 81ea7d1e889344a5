/*
 * Shows a paged list of fault records with a filter panel at its top, and a bottom sheet that
 * holds a second copy of the same filter. FaultPage sends the page type to the view model once,
 * collects its paged items and lays them out. ConditionalFilter reads the view model's shared
 * uiState and turns each filter change, reset or search into a FaultPageEvent, so both filter
 * copies show the same values. The sheet opens from a floating button that appears only after the
 * list scrolls past its first item, and reset or search close the sheet when it is visible.
 */
package com.velrivik.tsmart.ui.fault

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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

import kotlinx.coroutines.launch

/**
 * @description 故障记录页面
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun FaultPage(type: Int, faultAbsViewModel: FaultAbsViewModel) {
    // The key is the constant true, so this runs once when the page enters composition; a later
    // change of type while the page stays composed sends no new event.
    LaunchedEffect(true) {
        faultAbsViewModel.onEvent(FaultPageEvent.Type(type))
    }
    // Skipping the half-expanded state leaves the sheet only Hidden or Expanded.
    val faultSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    ModalBottomSheetLayout(
        sheetContent = {
            LazyColumn() {
                item {
                    SheetHeader("搜索故障记录") {
                        // hide() suspends, so the sheet and keyboard are closed from a coroutine
                        // tied to this composition.
                        coroutineScope.launch {
                            faultSheetState.hide()
                            keyboardController?.hide()
                        }
                    }
                }
                item {
                    // The sheet's filter gets the sheet state so that its reset and search
                    // callbacks can close the sheet.
                    ConditionalFilter(
                        faultAbsViewModel = faultAbsViewModel,
                        modalBottomSheetState = faultSheetState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp)
                    )
                }
                item {
                    // Pads the sheet's bottom so its last content stays clear of the navigation
                    // bar.
                    Spacer(modifier = Modifier.navigationBarsPadding())
                }
            }
        },
        sheetState = faultSheetState,
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            val listState = rememberLazyListState()
            // The paged items are collected here and read by the list and the empty-state check
            // below.
            val items = faultAbsViewModel.items.collectAsLazyPagingItems()
            LazyColumn(
                modifier = Modifier.imePadding(),
                state = listState,
                contentPadding = PaddingValues(bottom = 13.dp)
            ) {
                // The inline filter is item 0, so scrolling it off screen is what makes the
                // floating button appear.
                item {
                    ConditionalFilter(
                        faultAbsViewModel = faultAbsViewModel,
                        modalBottomSheetState = faultSheetState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .imePadding()
                            .padding(start = 13.dp, top = 13.dp, end = 13.dp)
                            .background(Color.White, RoundedCornerShape(6.dp))
                            .padding(15.dp)
                    )
                }
                item {
                    // Only the refresh state is checked: an error or a finished load with zero
                    // items fills the viewport with ErrorView, so an empty successful result shows
                    // the same view as a failure; while loading, this item is empty.
                    when (items.loadState.refresh) {
                        is LoadState.Error, is LoadState.NotLoading -> {
                            if (items.itemCount == 0) {
                                Box(
                                    modifier = Modifier.fillParentMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    ErrorView()
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
                // Null entries, such as paging placeholders, render no card.
                itemsIndexed(items) { _, item ->
                    item?.let {
                        FaultCard(faultAbsViewModel = faultAbsViewModel, fault = it)
                    }
                }
            }
            // derivedStateOf makes readers recompose only when the boolean flips, not on every
            // scroll change; firstVisibleItemIndex 0 gives false, and 1 or more gives true.
            val showFloatingActionButton by remember {
                derivedStateOf {
                    listState.firstVisibleItemIndex > 0
                }
            }
            // The button opens the sheet, which holds the same filter for use once the inline one
            // has scrolled away.
            if (showFloatingActionButton) {
                SearchFloatingActionButton(
                    onClick = {
                        coroutineScope.launch {
                            // With half-expanded skipped, show() opens the sheet at full height.
                            faultSheetState.show()
                        }
                    },
                    modifier = Modifier
                        .padding(end = 15.dp, bottom = 100.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

/**
 * @description 条件筛选
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ConditionalFilter(
    faultAbsViewModel: FaultAbsViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
) {
    // uiState supplies the current option, dates and keyword; the static option list comes from
    // FaultPageUiState.
    val uiState by faultAbsViewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    // Each callback only sends an event; the new value comes back through uiState, and clearing
    // the keyword is sent as a Keyword event with an empty string.
    ConditionalFilterView(
        options = FaultPageUiState.options,
        selectedOption = uiState.option,
        onOptionSelected = {
            faultAbsViewModel.onEvent(FaultPageEvent.Option(it))
        },
        startDate = uiState.startDate,
        onStartDateSelected = {
            faultAbsViewModel.onEvent(FaultPageEvent.Start(it))
        },
        endDate = uiState.endDate,
        onEndDateSelected = {
            faultAbsViewModel.onEvent(FaultPageEvent.End(it))
        },
        keyword = uiState.keyword,
        onKeywordChanged = {
            faultAbsViewModel.onEvent(FaultPageEvent.Keyword(it))
        },
        onClear = {
            faultAbsViewModel.onEvent(FaultPageEvent.Keyword(""))
        },
        onResetClick = {
            faultAbsViewModel.onEvent(FaultPageEvent.Reset)
            if (modalBottomSheetState.isVisible) {
                // The inline filter also gets the sheet state, so hiding is launched only when the
                // sheet is actually visible.
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
            }
        },
        onSearchClick = {
            faultAbsViewModel.onEvent(FaultPageEvent.Search)
            if (modalBottomSheetState.isVisible) {
                // Search closes a visible sheet the same way as reset, and it also hides the
                // keyboard whether or not the sheet was open.
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
            }
            keyboard?.hide()
        },
        modifier = modifier
    )
}
