/*
 * Builds InspectionViewModel objects for Dagger. The constructor keeps two providers, and each
 * get() asks them for a SavedStateHandle and an OverviewRepository and hands both to newInstance,
 * which calls the view model constructor. The component obtains the factory through the static
 * create method.
 */
package com.velrivik.tsmart.ui.inspection;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.OverviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionViewModel_Factory implements Factory<InspectionViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OverviewRepository> overviewRepositoryProvider;

  public InspectionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OverviewRepository> overviewRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.overviewRepositoryProvider = overviewRepositoryProvider;
  }

  @Override
  public InspectionViewModel get() {
    // The providers are read on every call, not when the factory is built, so each get() makes a
    // new view model from whatever the providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), overviewRepositoryProvider.get());
  }

  public static InspectionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OverviewRepository> overviewRepositoryProvider) {
    return new InspectionViewModel_Factory(savedStateHandleProvider, overviewRepositoryProvider);
  }

  public static InspectionViewModel newInstance(SavedStateHandle savedStateHandle,
      OverviewRepository overviewRepository) {
    return new InspectionViewModel(savedStateHandle, overviewRepository);
  }
}
