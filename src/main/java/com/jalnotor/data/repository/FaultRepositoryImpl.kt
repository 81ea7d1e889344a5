/*
 * Builds a paging source of faults filtered by type, optional status, optional date range and
 * keyword, loading pages from the API and mapping them to domain faults.
 */
package com.jalnotor.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.dto.FaultDto
import com.jalnotor.domain.model.Fault
import com.jalnotor.domain.repository.FaultRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

class FaultRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : FaultRepository {
    override fun getFaultList(
        type: Int,
        status: Int?,
        start: Triple<Int, Int, Int>?,
        end: Triple<Int, Int, Int>?,
        keyword: String
    ) = object : PagingSource<Int, Fault>() {
        // Returning null makes every refresh restart from page one rather than near the current
        // scroll position.
        override fun getRefreshKey(state: PagingState<Int, Fault>): Int? {
            Timber.d("state: $state")
            return null
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Fault> {
            Timber.d("params: $params")
            val strDateList = ArrayList<String>()
            // The second element is a zero-based month, sent one-based
            if (null != start) {
                strDateList.add("${start.first}/${start.second + 1}/${start.third}")
                // End is only sent when start is present, so an end without a start is dropped.
                if (null != end) {
                    strDateList.add("${end.first}/${end.second + 1}/${end.third}")
                }
            }
            return try {
                val key = params.key ?: 1
                val result = apiService.getFaultList(
                    FaultDto.Req(
                        keyword, key, params.loadSize, status, strDateList, type
                    )
                )
                // A missing data list becomes an error page carrying the server message.
                val list = result.data?.list ?: throw Exception(result.message)
                // With a load size of 20, page 3 returning 20 items gives keys 2 and 4, while
                // returning 15 items ends paging.
                LoadResult.Page(
                    list.map { it.toFault() },
                    if (key == 1) null else key - 1,
                    if (list.size >= params.loadSize) key + 1 else null
                )
            } catch (e: CancellationException) {
                // This catch must come before the general one, so cancellation is rethrown and the
                // coroutine stops instead of the page showing a load error.
                Timber.w(e)
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                LoadResult.Error(e)
            }
        }
    }
}
