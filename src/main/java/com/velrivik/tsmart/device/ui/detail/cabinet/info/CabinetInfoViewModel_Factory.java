/*
 * Builds CabinetInfoViewModel instances for Dagger. The factory keeps two providers and, on each
 * get, pulls a SavedStateHandle and a CabinetRepository from them and passes both to the view
 * model's constructor. create wraps a pair of providers into a new factory, and newInstance builds
 * the view model directly from values that are already resolved.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.CabinetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CabinetInfoViewModel_Factory implements Factory<CabinetInfoViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CabinetRepository> cabinetRepositoryProvider;

  public CabinetInfoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CabinetRepository> cabinetRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.cabinetRepositoryProvider = cabinetRepositoryProvider;
  }

  /**
   * Providers are read here rather than in the constructor, so the dependencies are obtained only
   * when a view model is actually requested.
   */
  @Override
  public CabinetInfoViewModel get() {
    return newInstance(savedStateHandleProvider.get(), cabinetRepositoryProvider.get());
  }

  public static CabinetInfoViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CabinetRepository> cabinetRepositoryProvider) {
    return new CabinetInfoViewModel_Factory(savedStateHandleProvider, cabinetRepositoryProvider);
  }

  public static CabinetInfoViewModel newInstance(SavedStateHandle savedStateHandle,
      CabinetRepository cabinetRepository) {
    return new CabinetInfoViewModel(savedStateHandle, cabinetRepository);
  }
}
