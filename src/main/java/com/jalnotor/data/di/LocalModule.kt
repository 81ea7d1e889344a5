/*
 * Hilt module in the singleton component that binds UserLocalSource to UserLocalSourceImpl, so
 * every injection shares one instance.
 */
package com.jalnotor.data.di

import com.jalnotor.data.local.UserLocalSource
import com.jalnotor.data.local.impl.UserLocalSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface LocalModule {

    @Binds
    @Singleton
    fun userLocalSource(
        impl: UserLocalSourceImpl
    ): UserLocalSource

}
