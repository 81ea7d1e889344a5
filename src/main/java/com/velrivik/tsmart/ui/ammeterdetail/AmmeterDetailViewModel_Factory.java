/*
 * Builds AmmeterDetailViewModel instances for the dependency graph. get() pulls one value from
 * each of its two providers and hands them to newInstance, SavedStateHandle first and then
 * AmmeterRepository, and newInstance calls the view model's constructor. create only stores the
 * providers and does not resolve them, so no dependency is fetched until get() runs.
 */
package com.velrivik.tsmart.ui.ammeterdetail;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.AmmeterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmmeterDetailViewModel_Factory implements Factory<AmmeterDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AmmeterRepository> ammeterRepositoryProvider;

  public AmmeterDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AmmeterRepository> ammeterRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.ammeterRepositoryProvider = ammeterRepositoryProvider;
  }

  @Override
  public AmmeterDetailViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model; whether the
    // repository instance is shared depends on that provider's own scope.
    return newInstance(savedStateHandleProvider.get(), ammeterRepositoryProvider.get());
  }

  public static AmmeterDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AmmeterRepository> ammeterRepositoryProvider) {
    return new AmmeterDetailViewModel_Factory(savedStateHandleProvider, ammeterRepositoryProvider);
  }

  public static AmmeterDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      AmmeterRepository ammeterRepository) {
    return new AmmeterDetailViewModel(savedStateHandle, ammeterRepository);
  }
}
