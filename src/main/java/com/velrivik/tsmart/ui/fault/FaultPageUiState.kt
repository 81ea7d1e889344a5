/*
 * Filter state for one fault list page: a type, a status option, optional start and end dates held
 * as triples, and a search keyword.
 */
package com.velrivik.tsmart.ui.fault

import kotlin.Pair
import kotlin.Triple

data class FaultPageUiState(
    val type: Int = 0,
    val option: Pair<Int?, String> = options.first(),
    val startDate: Triple<Int, Int, Int>? = null,
    val endDate: Triple<Int, Int, Int>? = null,
    val keyword: String = "",
) {
    companion object {
        /**
         * Status choices as key and label pairs; the first, with a null key, is the default
         * option, and the others use keys 1 and 0.
         */
        val options = listOf(
            null to "全部故障",
            1 to "故障中",
            0 to "已解除"
        )
    }
}
