/*
 * Attaches the locally stored token as an Authorization header to each outgoing request, unless
 * the request carries the "@: NO_AUTH" marker, and always strips that marker before sending. After
 * the response arrives, the body is buffered and copied, so its JSON "status" field can be read
 * while callers still get the full body. On the refresh status, a new token pair is fetched
 * through the lazily resolved ApiService and saved to local storage. The request is then replayed
 * once with the new token. Refreshes run under a shared mutex, so concurrent requests perform them
 * one at a time.
 */
package com.jalnotor.data.remote.interceptor

import com.jalnotor.data.local.UserLocalSource
import com.jalnotor.data.local.entity.AuthEntity
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.dto.AuthDto
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import kotlin.text.Charsets

class AuthInterceptor @Inject constructor(
    private val userLocalSource: UserLocalSource,
    private val apiServiceProvider: Provider<ApiService>,
) : Interceptor {
    /**
     * Shared by every intercept call on this instance; each waiting caller reads whatever refresh
     * token is stored when it acquires the lock.
     */
    private val mutex = Mutex()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        Timber.d("[1] request: $originalRequest")
        // Requests carrying the "@: NO_AUTH" marker header are sent without a token
        if (originalRequest.headers.values("@").contains("NO_AUTH")) return proceedWithToken(chain, originalRequest, null)
        val authentication = userLocalSource.authEntity
        val token = authentication.token
        // Logs only whether a token exists, never its value.
        Timber.d("[2] token: ${if (token.isNullOrBlank()) "absent" else "present"}")
        val response = proceedWithToken(chain, originalRequest, token)

        response.body?.let { responseBody ->
            val source = responseBody.source()
            // Buffers the entire body in memory; reading a clone at the next steps leaves the
            // original buffer unconsumed for downstream readers.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val contentType = responseBody.contentType()
            val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            val bodyString = buffer.clone().readString(charset)

            // optInt yields 0 when "status" is missing or non-numeric; null arises only when the
            // body is not a JSON object, such as an array or HTML page.
            val statusCode = try {
                JSONObject(bodyString).optInt("status")
            } catch (e: JSONException) {
                Timber.w(e)
                null
            }

            Timber.d("[3] status: $statusCode")
            // Server status that triggers a token refresh and a retry of the request
            if (statusCode == 200303) {
                // intercept is synchronous, so the calling OkHttp thread blocks until the refresh
                // call finishes.
                val newAuth: AuthDto? = runBlocking(Dispatchers.IO) {
                    mutex.withLock {
                        val refreshToken = userLocalSource.authEntity.refreshToken
                        Timber.d("[4] refreshToken: ${if (refreshToken.isNullOrBlank()) "absent" else "present"}")
                        val newAuthResp =
                            apiServiceProvider.get().refreshToken(refreshToken)
                        Timber.d("[5] newAuth: status=${newAuthResp.status}")
                        // If the refresh returns no data, newAuth stays null and the original
                        // response is returned unchanged.
                        newAuthResp.data?.let { authDto ->
                            userLocalSource.authEntity = AuthEntity(
                                authDto.token,
                                authDto.refresh_token
                            )
                            Timber.d("[6] updateAuth success !")
                            authDto
                        }
                    }
                }
                newAuth?.let {
                    Timber.d("[7] retry use new token ...")
                    // Releases the first response before proceeding a second time on the same
                    // chain.
                    response.close()
                    return proceedWithToken(chain, originalRequest, it.token)
                }
            }
        }
        return response
    }

    private fun proceedWithToken(
        chain: Interceptor.Chain,
        originalRequest: Request,
        token: String?
    ): Response {
        val requestBuilder = originalRequest.newBuilder()
        if (!token.isNullOrBlank()) {
            // Appends the raw token with no scheme prefix; addHeader keeps any Authorization
            // header already present.
            requestBuilder.addHeader("Authorization", token)
        }
        val request = requestBuilder.removeHeader("@").build()
        return chain.proceed(request)
    }
}
