/*
 * Builds OperationViewModel objects for Dagger. The constructor keeps two providers, and each
 * get() asks them for a SavedStateHandle and an OverviewRepository and passes both to newInstance,
 * which calls the view model constructor. The component obtains the factory through the static
 * create method.
 */
package com.velrivik.tsmart.ui.operation;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.OverviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationViewModel_Factory implements Factory<OperationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OverviewRepository> overviewRepositoryProvider;

  public OperationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OverviewRepository> overviewRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.overviewRepositoryProvider = overviewRepositoryProvider;
  }

  @Override
  public OperationViewModel get() {
    // The providers are queried on each call rather than at construction, so each get() creates a
    // separate view model from what the providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), overviewRepositoryProvider.get());
  }

  public static OperationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OverviewRepository> overviewRepositoryProvider) {
    return new OperationViewModel_Factory(savedStateHandleProvider, overviewRepositoryProvider);
  }

  public static OperationViewModel newInstance(SavedStateHandle savedStateHandle,
      OverviewRepository overviewRepository) {
    return new OperationViewModel(savedStateHandle, overviewRepository);
  }
}
