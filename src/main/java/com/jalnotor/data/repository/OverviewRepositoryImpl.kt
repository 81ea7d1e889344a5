/*
 * Fetches the home overview and the inspection summary for an ark type from the API, mapping each
 * response to its domain model.
 */
package com.jalnotor.data.repository

import com.jalnotor.data.remote.ApiService
import com.jalnotor.domain.model.Inspection
import com.jalnotor.domain.model.Overview
import com.jalnotor.domain.repository.OverviewRepository
import javax.inject.Inject

class OverviewRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : OverviewRepository {
    override suspend fun getOverview(): Overview {
        val result = apiService.getOverviewHome()
        // A null data field throws with the server message, which reaches the caller uncaught.
        return result.data?.toOverview() ?: throw Exception(result.message)
    }

    override suspend fun getInspection(arkType: Int): Inspection {
        val result = apiService.getOverviewInspection(arkType)
        return result.data?.toInspection() ?: throw Exception(result.message)
    }
}
