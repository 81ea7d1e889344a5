/*
 * Keeps the login tokens in a private SharedPreferences file. Each read builds a new AuthEntity,
 * and each assignment writes both fields.
 */
package com.jalnotor.data.local.impl

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.jalnotor.data.local.UserLocalSource
import com.jalnotor.data.local.entity.AuthEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class UserLocalSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : UserLocalSource {

    /**
     * Opened lazily, so the file is not touched until the first read or write.
     */
    private val sp: SharedPreferences by lazy {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    override var authEntity: AuthEntity
        get() {
            // A missing key gives an empty string, so the getter does not fail even before any
            // tokens have been saved.
            val token = sp.getString(KEY_TOKEN, null) ?: ""
            val refreshToken = sp.getString(KEY_REFRESH_TOKEN, null) ?: ""
            return AuthEntity(token, refreshToken)
        }
        set(value) {
            // Both keys go in one edit, which by default is applied asynchronously, so the two
            // values are stored as a pair.
            sp.edit {
                putString(KEY_TOKEN, value.token)
                putString(KEY_REFRESH_TOKEN, value.refreshToken)
            }
        }

    companion object {
        const val SP_NAME = "com.velrivik.tsmart.electriccabinet.maintenance.Login_SP"
        const val KEY_TOKEN = "account_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
    }

}
