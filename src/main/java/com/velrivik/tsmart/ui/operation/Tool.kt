/*
 * Describes tool entries, each a drawable and a title keyed by an index, and supplies two fixed
 * lists: common tools and general tools. The index values do not follow list position, so code
 * that handles a tapped tool should match on index rather than on position.
 */
package com.velrivik.tsmart.ui.operation

import androidx.annotation.DrawableRes
import com.velrivik.tsmart.home.R

data class Tool(
    val index: Int,
    @DrawableRes
    val image: Int,
    val title: String,
) {
    companion object {
        /**
         * List order sets display order. Index 12 sits fourth, and indices 8, 6 and 7 appear in
         * that order. The last two entries, with index -1, an empty title and a transparent colour
         * resource, bring the list to twelve items.
         */
        val commonTools = listOf(
            Tool(index = 0, image = R.drawable.ic_tool_znxj, title = "智能巡检"),
            Tool(index = 1, image = R.drawable.ic_tool_smsb, title = "扫码识别"),
            Tool(index = 2, image = R.drawable.ic_tool_sssb, title = "搜索设备"),
            Tool(index = 12, image = R.drawable.ic_tool_zuche, title = "门店租车"),
            Tool(index = 3, image = R.drawable.ic_tool_jggl, title = "机柜管理"),
            Tool(index = 4, image = R.drawable.ic_tool_dcgl, title = "电池管理"),
            Tool(index = 5, image = R.drawable.ic_tool_clgl, title = "车辆管理"),
            Tool(index = 8, image = R.drawable.ic_tool_syjl, title = "使用记录"),
            Tool(index = 6, image = R.drawable.ic_tool_gjjl, title = "告警记录"),
            Tool(index = 7, image = R.drawable.ic_tool_gzjl, title = "故障记录"),
            // 占位
            Tool(index = -1, image = R.color.transparency, title = ""),
            Tool(index = -1, image = R.color.transparency, title = ""),
        )

        /**
         * Indices 9 to 11 continue the numbering from commonTools, so no real index repeats across
         * the two lists.
         */
        val generalTools = listOf(
            Tool(index = 9, image = R.drawable.ic_tool_jgdb, title = "机柜电表"),
            Tool(index = 10, image = R.drawable.ic_tool_4gwlk, title = "4G物联卡"),
            Tool(index = 11, image = R.drawable.ic_tool_sxt, title = "摄像头"),
        )
    }
}
