/*
 * Declares coroutine lookups for the overview and for an inspection selected by arkType.
 */
package com.jalnotor.domain.repository

import com.jalnotor.domain.model.Inspection
import com.jalnotor.domain.model.Overview

interface OverviewRepository {
    suspend fun getOverview(): Overview

    suspend fun getInspection(arkType: Int): Inspection
}
