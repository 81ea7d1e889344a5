/*
 * Defines one labelled count card for the overview grid and maps the domain overview model into
 * nine such cards. The default list and the mapped list use the same order, units and titles:
 * abnormal, offline, then idle, each for cabinets, batteries and bikes. Both lists fill the same
 * overviews field, so the card positions do not change when data arrives.
 */
package com.velrivik.tsmart.ui.operation

data class Overview(
    val number: Int,
    val unit: String,
    val title: String,
) {
    companion object {
        /**
         * Used until the first load succeeds, with every count at zero.
         */
        val defaultOverviews = listOf(
            Overview(number = 0, unit = "台", title = "异常柜子"),
            Overview(number = 0, unit = "组", title = "异常电池"),
            Overview(number = 0, unit = "辆", title = "异常车辆"),
            Overview(number = 0, unit = "台", title = "离线柜子"),
            Overview(number = 0, unit = "组", title = "离线电池"),
            Overview(number = 0, unit = "辆", title = "离线车辆"),
            Overview(number = 0, unit = "台", title = "闲置柜子"),
            Overview(number = 0, unit = "组", title = "闲置电池"),
            Overview(number = 0, unit = "辆", title = "闲置车辆"),
        )

        /**
         * Copies each count field into a fixed position. Keep this order and these labels in step
         * with defaultOverviews.
         */
        fun toOverview(source: com.jalnotor.domain.model.Overview): List<Overview> = listOf(
            Overview(number = source.abnormalCabinetNum, unit = "台", title = "异常柜子"),
            Overview(number = source.abnormalBatteryNum, unit = "组", title = "异常电池"),
            Overview(number = source.abnormalBikeNum, unit = "辆", title = "异常车辆"),
            Overview(number = source.offlineCabinetNum, unit = "台", title = "离线柜子"),
            Overview(number = source.offlineBatteryNum, unit = "组", title = "离线电池"),
            Overview(number = source.offlineBikeNum, unit = "辆", title = "离线车辆"),
            Overview(number = source.idleCabinetNum, unit = "台", title = "闲置柜子"),
            Overview(number = source.idleBatteryNum, unit = "组", title = "闲置电池"),
            Overview(number = source.idleBikeNum, unit = "辆", title = "闲置车辆"),
        )
    }
}
