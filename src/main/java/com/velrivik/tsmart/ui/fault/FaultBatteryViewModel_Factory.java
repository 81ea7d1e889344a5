/*
 * Builds FaultBatteryViewModel instances for the dependency graph. get() takes one
 * SavedStateHandle and one FaultRepository from its providers and passes them, in that order, to
 * newInstance, which calls the view model's constructor. create only wraps the providers, so
 * resolution waits until get() is called.
 */
package com.velrivik.tsmart.ui.fault;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.FaultRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaultBatteryViewModel_Factory implements Factory<FaultBatteryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FaultRepository> faultRepositoryProvider;

  public FaultBatteryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.faultRepositoryProvider = faultRepositoryProvider;
  }

  @Override
  public FaultBatteryViewModel get() {
    // Both providers are queried on each call, so every get() returns a new view model; sharing of
    // the repository depends on its provider's scope.
    return newInstance(savedStateHandleProvider.get(), faultRepositoryProvider.get());
  }

  public static FaultBatteryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    return new FaultBatteryViewModel_Factory(savedStateHandleProvider, faultRepositoryProvider);
  }

  public static FaultBatteryViewModel newInstance(SavedStateHandle savedStateHandle,
      FaultRepository faultRepository) {
    return new FaultBatteryViewModel(savedStateHandle, faultRepository);
  }
}
