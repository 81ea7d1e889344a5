/*
 * Builds SimCardViewModel objects for Dagger. The constructor keeps two providers, and each get()
 * asks them for a SavedStateHandle and a SimCardRepository and passes both to newInstance, which
 * calls the view model constructor. The component obtains the factory through the static create
 * method.
 */
package com.velrivik.tsmart.ui.simcard;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.SimCardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimCardViewModel_Factory implements Factory<SimCardViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SimCardRepository> simCardRepositoryProvider;

  public SimCardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SimCardRepository> simCardRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.simCardRepositoryProvider = simCardRepositoryProvider;
  }

  @Override
  public SimCardViewModel get() {
    // Both providers are read on every call, not at construction, so each get() yields a new view
    // model built from their current results.
    return newInstance(savedStateHandleProvider.get(), simCardRepositoryProvider.get());
  }

  public static SimCardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SimCardRepository> simCardRepositoryProvider) {
    return new SimCardViewModel_Factory(savedStateHandleProvider, simCardRepositoryProvider);
  }

  public static SimCardViewModel newInstance(SavedStateHandle savedStateHandle,
      SimCardRepository simCardRepository) {
    return new SimCardViewModel(savedStateHandle, simCardRepository);
  }
}
