/*
 * Pairs the access token with the refresh token so they are read and saved together.
 */
package com.jalnotor.data.local.entity

data class AuthEntity(
    val token: String,
    val refreshToken: String,
)
