/*
 * Builds SimCardDetailViewModel objects for Dagger. The constructor keeps two providers, and each
 * get() asks them for a SavedStateHandle and a SimCardRepository and hands both to newInstance,
 * which calls the view model constructor. The component obtains the factory through the static
 * create method.
 */
package com.velrivik.tsmart.ui.simcarddetail;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.SimCardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimCardDetailViewModel_Factory implements Factory<SimCardDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SimCardRepository> simCardRepositoryProvider;

  public SimCardDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SimCardRepository> simCardRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.simCardRepositoryProvider = simCardRepositoryProvider;
  }

  @Override
  public SimCardDetailViewModel get() {
    // Neither provider is read until this call, so each get() constructs a separate view model
    // from whatever the two providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), simCardRepositoryProvider.get());
  }

  public static SimCardDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SimCardRepository> simCardRepositoryProvider) {
    return new SimCardDetailViewModel_Factory(savedStateHandleProvider, simCardRepositoryProvider);
  }

  public static SimCardDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      SimCardRepository simCardRepository) {
    return new SimCardDetailViewModel(savedStateHandle, simCardRepository);
  }
}
