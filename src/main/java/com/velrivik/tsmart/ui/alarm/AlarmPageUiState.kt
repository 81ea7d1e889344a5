/*
 * Holds the alarm page filter state: type, status option, optional date range and keyword.
 */
package com.velrivik.tsmart.ui.alarm

data class AlarmPageUiState(
    val type: Int = 0,
    val option: Pair<Int?, String> = options.first(),
    val startDate: Triple<Int, Int, Int>? = null,
    val endDate: Triple<Int, Int, Int>? = null,
    val keyword: String = "",
) {
    companion object {
        // Alarm status filter: null = all, 1 = active, 0 = cleared
        val options = listOf(
            null to "全部告警",
            1 to "告警中",
            0 to "已解除",
        )
    }
}
