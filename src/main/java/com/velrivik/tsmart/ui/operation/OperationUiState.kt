/*
 * Immutable screen state: a refresh flag plus overview and tool lists, defaulting to static lists.
 */
package com.velrivik.tsmart.ui.operation

data class OperationUiState(
    val isRefreshing: Boolean = false,
    val overviews: List<Overview> = Overview.defaultOverviews,
    val commonTools: List<Tool> = Tool.commonTools,
    val generalTools: List<Tool> = Tool.generalTools,
)
