/*
 * Declares SIM card access: a paged keyword list, plus coroutine lookups of one card's detail and
 * usage log by iccid.
 */
package com.jalnotor.domain.repository

import androidx.paging.PagingSource
import com.jalnotor.domain.model.SimCard
import com.jalnotor.domain.model.SimCardDetail
import com.jalnotor.domain.model.SimCardLog

interface SimCardRepository {
    suspend fun getSimCardDetail(iccid: String): SimCardDetail

    fun getSimCardList(keyword: String): PagingSource<Int, SimCard>

    suspend fun getSimCardLog(iccid: String, type: Int): List<SimCardLog>
}
