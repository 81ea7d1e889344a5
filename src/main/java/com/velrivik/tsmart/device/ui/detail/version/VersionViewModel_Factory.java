/*
 * Builds VersionViewModel instances for Dagger. The factory holds providers for a SavedStateHandle
 * and a CabinetRepository; on each get it resolves both and passes them to newInstance, which
 * calls the constructor. create wraps a pair of providers into a new factory.
 */
package com.velrivik.tsmart.device.ui.detail.version;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.CabinetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionViewModel_Factory implements Factory<VersionViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CabinetRepository> cabinetRepositoryProvider;

  public VersionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CabinetRepository> cabinetRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.cabinetRepositoryProvider = cabinetRepositoryProvider;
  }

  /**
   * Both providers are resolved in this call, in constructor-argument order, so the dependencies
   * are obtained only when a view model is requested.
   */
  @Override
  public VersionViewModel get() {
    return newInstance(savedStateHandleProvider.get(), cabinetRepositoryProvider.get());
  }

  public static VersionViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CabinetRepository> cabinetRepositoryProvider) {
    return new VersionViewModel_Factory(savedStateHandleProvider, cabinetRepositoryProvider);
  }

  public static VersionViewModel newInstance(SavedStateHandle savedStateHandle,
      CabinetRepository cabinetRepository) {
    return new VersionViewModel(savedStateHandle, cabinetRepository);
  }
}
