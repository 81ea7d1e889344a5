/*
 * Builds AlarmBatteryViewModel instances for dependency injection. The constructor stores two
 * providers. Each get() call asks them for a SavedStateHandle and an AlarmRepository and passes
 * both to newInstance, which calls the view model's constructor. The static create() is the entry
 * point that wires the providers into a new factory.
 */
package com.velrivik.tsmart.ui.alarm;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.AlarmRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmBatteryViewModel_Factory implements Factory<AlarmBatteryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AlarmRepository> alarmRepositoryProvider;

  public AlarmBatteryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public AlarmBatteryViewModel get() {
    // The providers are only asked here, on each get(), so nothing is resolved while the factory
    // is being built.
    return newInstance(savedStateHandleProvider.get(), alarmRepositoryProvider.get());
  }

  public static AlarmBatteryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    return new AlarmBatteryViewModel_Factory(savedStateHandleProvider, alarmRepositoryProvider);
  }

  public static AlarmBatteryViewModel newInstance(SavedStateHandle savedStateHandle,
      AlarmRepository alarmRepository) {
    return new AlarmBatteryViewModel(savedStateHandle, alarmRepository);
  }
}
