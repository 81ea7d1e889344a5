/*
 * Serializable token pair; refresh_token keeps its snake_case name as the serialized key.
 */
package com.jalnotor.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthDto(val token: String, val refresh_token: String)
