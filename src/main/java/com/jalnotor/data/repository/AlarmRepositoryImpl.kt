/*
 * Exposes the server's alarm list as a Paging 3 source. Each load builds an AlarmDto.Req from the
 * captured filters, a one-based page number and the requested load size, calls
 * ApiService.getAlarmList, and maps the result to Alarm.
 */
package com.jalnotor.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.dto.AlarmDto
import com.jalnotor.domain.model.Alarm
import com.jalnotor.domain.repository.AlarmRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

class AlarmRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : AlarmRepository {
    override fun getAlarmList(
        type: Int,
        status: Int?,
        start: Triple<Int, Int, Int>?,
        end: Triple<Int, Int, Int>?,
        keyword: String,
    ): PagingSource<Int, Alarm> {
        return object : PagingSource<Int, Alarm>() {
            /**
             * Returning null makes a refresh start again from page one, because load uses key 1
             * when params.key is null.
             */
            override fun getRefreshKey(state: PagingState<Int, Alarm>): Int? {
                Timber.d("state: $state")
                return null
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Alarm> {
                Timber.d("params: $params")
                // Dates are sent as "year/month/day"; the month in the triple is zero-based
                val timeRange: MutableList<String> = mutableListOf<String>()
                if (start != null) {
                    timeRange.add(
                        "${start.first}/${start.second + 1}/${start.third}"
                    )
                    if (end != null) {
                        timeRange.add("${end.first}/${end.second + 1}/${end.third}")
                    }
                }
                return try {
                    val page = params.key ?: 1
                    val req: AlarmDto.Req =
                        AlarmDto.Req(keyword, page, params.loadSize, status, timeRange, type)
                    val apiResponse = apiService.getAlarmList(req)
                    // A response with no list becomes an exception carrying the server message,
                    // which the catch below turns into LoadResult.Error.
                    val content = apiResponse.data?.list ?: throw Exception(apiResponse.message)
                    val list: List<Alarm> = content.map { it.toAlarm() }
                    // A page shorter than requested ends paging. With loadSize 20, a page of 20
                    // items gives nextKey page + 1, while 15 items give null.
                    LoadResult.Page(
                        data = list,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (list.size >= params.loadSize) page + 1 else null
                    )
                } catch (e: Exception) {
                    Timber.w(e)
                    // Cancellation is rethrown so the coroutine still stops, and any other failure
                    // is reported to the pager as LoadResult.Error.
                    if (e is CancellationException) throw e
                    LoadResult.Error(e)
                }
            }
        }
    }
}
