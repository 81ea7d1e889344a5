/*
 * Builds LocationViewModel instances for Dagger from one SavedStateHandle provider. Each get pulls
 * a handle and hands it to newInstance, and create wraps a provider into a new factory.
 */
package com.velrivik.tsmart.device.ui.detail.location;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LocationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The provider is read on every call, so each view model receives whatever handle the provider
   * yields at that moment.
   */
  @Override
  public LocationViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static LocationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LocationViewModel_Factory(savedStateHandleProvider);
  }

  public static LocationViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new LocationViewModel(savedStateHandle);
  }
}
