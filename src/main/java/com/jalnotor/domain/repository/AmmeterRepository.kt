/*
 * Declares the ammeter data access: a paged list filtered by keyword, one device's detail, and
 * statistics by device and type, with the detail and statistics read in coroutines.
 */
package com.jalnotor.domain.repository

import androidx.paging.PagingSource
import com.jalnotor.domain.model.Ammeter
import com.jalnotor.domain.model.AmmeterDetail
import com.jalnotor.domain.model.AmmeterStatistics

/**
 * 仓库层是一个接口: 自己从网络/本地拉数据, 还是组合多个数据源, 不用管
 */
interface AmmeterRepository {
    fun getAmmeterList(keyword: String): PagingSource<Int, Ammeter>

    suspend fun getAmmeterDetail(deviceId: String): AmmeterDetail

    suspend fun getAmmeterStatistics(deviceId: String, type: Int): List<AmmeterStatistics>
}
