package com.velrivik.tsmart.device.utils

import com.velrivik.tsmart.sdk.entitys.ExceptionIndex

/**
 * A tool for analyzing exceptions
 */
class ExceptionIndexUtils private constructor() {
    /**
     * A List used to store anomaly class information
     */
    private var exceptionIndexList: ArrayList<ExceptionIndex> = ArrayList()

    /**
     * A Hash Map used to store anomaly descriptions by index for quick query
     */
    private val abnormalMap = HashMap<Int, String>()

    /**
     * The holder supplies the single shared instance exposed as instance.
     */
    private object ExceptionIndexUtilsHolder {
        val holder = ExceptionIndexUtils()
    }

    companion object {
        val instance = ExceptionIndexUtilsHolder.holder
    }

    fun init(list: ArrayList<ExceptionIndex>) {
        // An empty list is ignored, so previously loaded data stays in place.
        if (list.isEmpty()) return
        exceptionIndexList.clear()
        exceptionIndexList.addAll(list)
        abnormalMap.clear()
        // If indexes repeat, the last describe wins in the map, while the list keeps every entry.
        list.forEach {
            abnormalMap[it.index] = it.describe
        }
    }

    /**
     * Get exception description information
     */
    fun getAbnormalDes(id: Int): String? {
        return if (abnormalMap[id] !== null) {
            abnormalMap[id]
        } else {
            null
        }
    }

    /**
     * Returns the internal list itself, and edits made through it do not update abnormalMap.
     */
    fun getExceptionIndexList(): ArrayList<ExceptionIndex> {
        return exceptionIndexList
    }

}
