/*
 * Builds AlarmViewModel instances for injection using only a SavedStateHandle. get() reads the
 * handle from the stored provider at call time and gives it to newInstance. create() wraps a
 * provider in a new factory.
 */
package com.velrivik.tsmart.ui.alarm;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmViewModel_Factory implements Factory<AlarmViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AlarmViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AlarmViewModel get() {
    // Each call asks the provider again rather than reusing an earlier handle.
    return newInstance(savedStateHandleProvider.get());
  }

  public static AlarmViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AlarmViewModel_Factory(savedStateHandleProvider);
  }

  public static AlarmViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new AlarmViewModel(savedStateHandle);
  }
}
