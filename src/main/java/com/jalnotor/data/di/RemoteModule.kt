/*
 * Builds the network stack as Hilt singletons: an OkHttpClient with auth and logging interceptors,
 * a Retrofit on top of it that uses the injected Json for bodies, and the ApiService proxy created
 * from that Retrofit. Hilt resolves them in that order because each provider takes the previous
 * one as a parameter.
 */
package com.jalnotor.data.di

import android.util.Log
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.jalnotor.data.remote.ApiService
import com.jalnotor.data.remote.interceptor.AuthInterceptor
import com.velrivik.tsmart.cloud.CloudInterfaceCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object RemoteModule {

    @Singleton
    @Provides
    fun okHttpClient(authInterceptor: AuthInterceptor): OkHttpClient {
        val logging = HttpLoggingInterceptor {
            // 日志输出在这
            Log.i("network", it)
        }
        // BASIC prints only the request and response lines, without headers or bodies.
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // Interceptors run in the order they are added, so the logger sees each request after
        // AuthInterceptor has passed it on.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .build()
        return okHttpClient
    }

    @Singleton
    @Provides
    fun retrofit(okHttpClient: OkHttpClient, json: Json): Retrofit {
        val contentType = "application/json".toMediaType()

        // CloudInterfaceCache.getUrl() is read once, when this singleton is first built, so later
        // values it returns never reach this Retrofit.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(CloudInterfaceCache.getUrl())
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
        return retrofit
    }

    @Singleton
    @Provides
    fun apiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

}
