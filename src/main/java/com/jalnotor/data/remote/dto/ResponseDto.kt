/*
 * Generic response wrapper holding a status code, optional message and payload.
 */
package com.jalnotor.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResponseDto<T>(
    val status: Int,
    val message: String?,
    val data: T?,
)
