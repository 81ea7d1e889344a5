/*
 * Builds AmmeterViewModel instances for dependency injection. The factory holds providers for a
 * SavedStateHandle and an AmmeterRepository. Each get() pulls one value from each provider and
 * passes both to newInstance, which calls the view model's constructor. The static create()
 * constructs the factory from the two providers.
 */
package com.velrivik.tsmart.ui.ammeter;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.AmmeterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmmeterViewModel_Factory implements Factory<AmmeterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AmmeterRepository> ammeterRepositoryProvider;

  public AmmeterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AmmeterRepository> ammeterRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.ammeterRepositoryProvider = ammeterRepositoryProvider;
  }

  @Override
  public AmmeterViewModel get() {
    // Resolution happens per call here, not when the factory is created, so a provider that fails
    // surfaces its error on get().
    return newInstance(savedStateHandleProvider.get(), ammeterRepositoryProvider.get());
  }

  public static AmmeterViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AmmeterRepository> ammeterRepositoryProvider) {
    return new AmmeterViewModel_Factory(savedStateHandleProvider, ammeterRepositoryProvider);
  }

  public static AmmeterViewModel newInstance(SavedStateHandle savedStateHandle,
      AmmeterRepository ammeterRepository) {
    return new AmmeterViewModel(savedStateHandle, ammeterRepository);
  }
}
