/*
 * Hilt module that binds each domain repository interface to its data-layer implementation in the
 * singleton component, so the app shares one instance of each. Because the interface is internal,
 * it is visible only within its own Kotlin module, while the bound repository interfaces can still
 * be injected elsewhere.
 */
package com.jalnotor.data.di

import com.jalnotor.data.repository.AlarmRepositoryImpl
import com.jalnotor.data.repository.AmmeterRepositoryImpl
import com.jalnotor.data.repository.CabinetRepositoryImpl
import com.jalnotor.data.repository.FaultRepositoryImpl
import com.jalnotor.data.repository.OverviewRepositoryImpl
import com.jalnotor.data.repository.SimCardRepositoryImpl
import com.jalnotor.domain.repository.AlarmRepository
import com.jalnotor.domain.repository.AmmeterRepository
import com.jalnotor.domain.repository.CabinetRepository
import com.jalnotor.domain.repository.FaultRepository
import com.jalnotor.domain.repository.OverviewRepository
import com.jalnotor.domain.repository.SimCardRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface RepositoryModule {

    @Binds
    @Singleton
    fun cabinetRepository(
        impl: CabinetRepositoryImpl
    ): CabinetRepository

    @Binds
    @Singleton
    fun alarmRepository(
        impl: AlarmRepositoryImpl
    ): AlarmRepository

    @Binds
    @Singleton
    fun faultRepository(
        impl: FaultRepositoryImpl
    ): FaultRepository

    /**
     * Hilt picks this binding by its return type, AmmeterRepository, not by the method name, so
     * callers inject AmmeterRepository.
     */
    @Binds
    @Singleton
    fun batteryRepository(
        impl: AmmeterRepositoryImpl
    ): AmmeterRepository

    @Binds
    @Singleton
    fun simCardRepository(
        impl: SimCardRepositoryImpl
    ): SimCardRepository

    @Binds
    @Singleton
    fun overviewRepository(
        impl: OverviewRepositoryImpl
    ): OverviewRepository

}
