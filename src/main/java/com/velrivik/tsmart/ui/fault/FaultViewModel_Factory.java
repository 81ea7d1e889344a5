/*
 * Builds FaultViewModel instances from a single dependency: get() resolves a SavedStateHandle from
 * its provider and hands it to newInstance, which calls the view model's constructor. create
 * stores the provider without resolving it.
 */
package com.velrivik.tsmart.ui.fault;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaultViewModel_Factory implements Factory<FaultViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FaultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FaultViewModel get() {
    // The provider is queried on every call, so each get() constructs a new FaultViewModel with
    // whatever handle the provider returns at that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static FaultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FaultViewModel_Factory(savedStateHandleProvider);
  }

  public static FaultViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new FaultViewModel(savedStateHandle);
  }
}
