/*
 * Declares paged alarm list lookup, filtered by type, optional status, optional date range, and
 * keyword.
 */
package com.jalnotor.domain.repository

import androidx.paging.PagingSource
import com.jalnotor.domain.model.Alarm

interface AlarmRepository {
    fun getAlarmList(type: Int, status: Int?, start: Triple<Int, Int, Int>?, end: Triple<Int, Int, Int>?, keyword: String): PagingSource<Int, Alarm>
}
