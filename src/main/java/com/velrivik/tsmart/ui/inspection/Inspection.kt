/*
 * Builds the six summary rows shown for one inspection category. Each row holds a count: abnormal,
 * offline and idle units, then alarms, faults and usage records. The first three titles end with a
 * category word chosen from the type.
 */
package com.velrivik.tsmart.ui.inspection

/**
 * index fixes the row order from 0 to 5; unit is one counter word for the unit counts (rows 0–2)
 * and another for the record counts (rows 3–5).
 */
data class Inspection(
    val index: Int,
    val type: Int,
    val number: Int,
    val unit: String,
    val title: String,
) {
    companion object {
        /**
         * Maps type 1, 2 or 3 to the category noun that ends the first three titles; any other
         * type gives null.
         */
        private fun subTitle(type: Int): String? =
            when (type) {
                1 -> "柜子"
                2 -> "电池"
                3 -> "车辆"
                else -> null
            }

        /**
         * Gives the same six rows, titles and units as toInspection, with every number set to
         * zero.
         */
        fun sampleInspection(type: Int): List<Inspection> {
            val subTitle = subTitle(type)
            return listOf(
                Inspection(0, type, 0, "台", "异常${subTitle}"),
                Inspection(1, type, 0, "台", "离线${subTitle}"),
                Inspection(2, type, 0, "台", "闲置${subTitle}"),
                Inspection(3, type, 0, "条", "现有警告"),
                Inspection(4, type, 0, "条", "现有故障"),
                Inspection(5, type, 0, "条", "使用记录"),
            )
        }

        /**
         * Copies the domain counters into rows in a fixed order, for example abnormalNum to index
         * 0 and usageRecordNum to index 5.
         */
        fun com.jalnotor.domain.model.Inspection.toInspection(type: Int): List<Inspection> {
            val subTitle = subTitle(type)
            return listOf(
                Inspection(0, type, abnormalNum, "台", "异常${subTitle}"),
                Inspection(1, type, offlineNum, "台", "离线${subTitle}"),
                Inspection(2, type, idleNum, "台", "闲置${subTitle}"),
                Inspection(3, type, alarmNum, "条", "现有警告"),
                Inspection(4, type, faultNum, "条", "现有故障"),
                Inspection(5, type, usageRecordNum, "条", "使用记录"),
            )
        }
    }
}
