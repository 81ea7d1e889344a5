/*
 * Builds FaultCabinetViewModel instances for the dependency graph. get() pulls a SavedStateHandle
 * and a FaultRepository from its providers and passes them, in that order, to newInstance, which
 * calls the view model's constructor. create only captures the providers, so dependencies are not
 * fetched until get() is called.
 */
package com.velrivik.tsmart.ui.fault;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.FaultRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaultCabinetViewModel_Factory implements Factory<FaultCabinetViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FaultRepository> faultRepositoryProvider;

  public FaultCabinetViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.faultRepositoryProvider = faultRepositoryProvider;
  }

  @Override
  public FaultCabinetViewModel get() {
    // Both providers are asked again on every call, so each get() creates a new view model;
    // repository sharing follows that provider's own scope.
    return newInstance(savedStateHandleProvider.get(), faultRepositoryProvider.get());
  }

  public static FaultCabinetViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    return new FaultCabinetViewModel_Factory(savedStateHandleProvider, faultRepositoryProvider);
  }

  public static FaultCabinetViewModel newInstance(SavedStateHandle savedStateHandle,
      FaultRepository faultRepository) {
    return new FaultCabinetViewModel(savedStateHandle, faultRepository);
  }
}
