/*
 * Serves SIM card data: a keyword-filtered paged list, plus detail and logs looked up by ICCID.
 * The list starts at page one, stops once a page comes back short and turns failures into error
 * pages, while the detail and log calls throw on a missing data field.
 */
package com.jalnotor.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.dto.IotListDto
import com.jalnotor.domain.model.SimCard
import com.jalnotor.domain.model.SimCardDetail
import com.jalnotor.domain.model.SimCardLog
import com.jalnotor.domain.repository.SimCardRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

class SimCardRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : SimCardRepository {
    override fun getSimCardList(keyword: String) = object : PagingSource<Int, SimCard>() {
        // Returning null restarts each refresh from page one.
        override fun getRefreshKey(state: PagingState<Int, SimCard>): Int? {
            Timber.d("state: $state")
            return null
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SimCard> {
            Timber.d("params: $params")
            return try {
                val key = params.key ?: 1
                val result = apiService.getIotList(
                    IotListDto.Req(keyword, key, params.loadSize)
                )
                val list = result.data?.list ?: throw Exception(result.message)
                // Previous key is null on page one, and a next key is offered only for a full
                // page, so 20 of 20 items gives key + 1.
                LoadResult.Page(
                    list.map { it.toSimCard() },
                    if (key == 1) null else key - 1,
                    if (list.size >= params.loadSize) key + 1 else null
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown, not wrapped, so the coroutine can end, which is why
                // this catch comes before the general one.
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                LoadResult.Error(e)
            }
        }
    }

    override suspend fun getSimCardDetail(iccid: String): SimCardDetail {
        val result = apiService.getIotCardInfo(iccid)
        return result.data?.toSimCardDetail() ?: throw Exception(result.message)
    }

    override suspend fun getSimCardLog(iccid: String, type: Int): List<SimCardLog> {
        val result = apiService.getIotLog(iccid, type)
        // An empty log list is returned as is, and only a missing data field throws.
        return result.data?.map { it.toSimCardLog() } ?: throw Exception(result.message)
    }
}
