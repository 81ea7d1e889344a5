/*
 * Builds FaultBikeViewModel instances for the dependency graph. get() resolves a SavedStateHandle
 * and a FaultRepository from its providers and passes them, in that order, to newInstance, which
 * invokes the view model's constructor. create just stores the providers, so nothing is resolved
 * until get() runs.
 */
package com.velrivik.tsmart.ui.fault;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.FaultRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaultBikeViewModel_Factory implements Factory<FaultBikeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FaultRepository> faultRepositoryProvider;

  public FaultBikeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.faultRepositoryProvider = faultRepositoryProvider;
  }

  @Override
  public FaultBikeViewModel get() {
    // Each call resolves both providers again, so every get() yields a new view model; whether the
    // repository is shared depends on its provider's scope.
    return newInstance(savedStateHandleProvider.get(), faultRepositoryProvider.get());
  }

  public static FaultBikeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FaultRepository> faultRepositoryProvider) {
    return new FaultBikeViewModel_Factory(savedStateHandleProvider, faultRepositoryProvider);
  }

  public static FaultBikeViewModel newInstance(SavedStateHandle savedStateHandle,
      FaultRepository faultRepository) {
    return new FaultBikeViewModel(savedStateHandle, faultRepository);
  }
}
