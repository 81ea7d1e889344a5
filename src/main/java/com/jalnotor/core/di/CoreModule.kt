package com.jalnotor.core.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Module
@InstallIn(SingletonComponent::class)
object CoreModule {

    /**
     * The DTOs hold only the keys the app reads, so the other keys of an answer are skipped.
     */
    @Singleton
    @Provides
    fun json(): Json = Json { ignoreUnknownKeys = true }
}
