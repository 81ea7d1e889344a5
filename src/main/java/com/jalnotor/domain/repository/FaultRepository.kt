/*
 * Declares paged fault list lookup, filtered by type, optional status, optional date range, and
 * keyword.
 */
package com.jalnotor.domain.repository

import androidx.paging.PagingSource
import com.jalnotor.domain.model.Fault

interface FaultRepository {
    fun getFaultList(type: Int, status: Int?, start: Triple<Int, Int, Int>?, end: Triple<Int, Int, Int>?, keyword: String): PagingSource<Int, Fault>
}
