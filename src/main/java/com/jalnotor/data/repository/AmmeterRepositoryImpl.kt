/*
 * Serves electricity meter data from ApiService: a Paging 3 source for the keyword-filtered meter
 * list, plus one-shot calls for a single meter's detail and its statistics. The paging source uses
 * one-based page numbers and treats a short page as the end. The one-shot calls throw when the
 * response has no data rather than returning a fallback.
 */
package com.jalnotor.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.dto.ElectricityListDto
import com.jalnotor.domain.model.Ammeter
import com.jalnotor.domain.model.AmmeterDetail
import com.jalnotor.domain.model.AmmeterStatistics
import com.jalnotor.domain.repository.AmmeterRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

class AmmeterRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : AmmeterRepository {
    override fun getAmmeterList(keyword: String): PagingSource<Int, Ammeter> {
        return object : PagingSource<Int, Ammeter>() {
            /**
             * Null means every refresh reloads from page one, since load treats a missing key as
             * 1.
             */
            override fun getRefreshKey(state: PagingState<Int, Ammeter>): Int? {
                Timber.d("state: $state")
                return null
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Ammeter> {
                Timber.d("params: $params")
                return try {
                    val page = params.key ?: 1
                    val req: ElectricityListDto.Req =
                        ElectricityListDto.Req(keyword, page, params.loadSize)
                    val apiResponse = apiService.getElectricityList(req)
                    // Missing list data becomes an exception with the server's message, which the
                    // catch turns into LoadResult.Error.
                    val content = apiResponse.data?.list ?: throw Exception(apiResponse.message)
                    val list: List<Ammeter> = content.map { it.toAmmeter() }
                    LoadResult.Page(
                        data = list,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (list.size >= params.loadSize) page + 1 else null
                    )
                } catch (e: Exception) {
                    Timber.w(e)
                    // Rethrown so that cancelling the loading coroutine is not reported as a load
                    // error.
                    if (e is CancellationException) throw e
                    LoadResult.Error(e)
                }
            }
        }
    }

    override suspend fun getAmmeterDetail(deviceId: String): AmmeterDetail {
        val apiResponse = apiService.getElectricityInfo(deviceId)
        // Unlike in the paging source, this failure is not caught here and reaches the caller as
        // an exception.
        val data = apiResponse.data ?: throw Exception(apiResponse.message)
        return data.toAmmeterDetail()
    }

    override suspend fun getAmmeterStatistics(
        deviceId: String,
        type: Int,
    ): List<AmmeterStatistics> {
        // type is passed to the server unchanged, and the mapped list keeps the order the server
        // returned.
        val apiResponse = apiService.getElectricityStatistics(deviceId, type)
        val list = apiResponse.data ?: throw Exception(apiResponse.message)
        return list.map { it.toAmmeterStatistics() }
    }
}
