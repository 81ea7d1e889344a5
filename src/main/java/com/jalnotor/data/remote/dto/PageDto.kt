/*
 * Generic page wrapper whose page numbers, total count and item list are all nullable, so callers
 * must handle null values.
 */
package com.jalnotor.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PageDto<T>(
    val currentPage: Int?,
    val totalPage: Int?,
    val totalCount: Int?,
    val list: List<T>?,
)
