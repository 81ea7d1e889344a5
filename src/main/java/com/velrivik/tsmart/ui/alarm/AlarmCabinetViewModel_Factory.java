/*
 * Builds AlarmCabinetViewModel instances for dependency injection. The factory keeps the
 * SavedStateHandle and AlarmRepository providers given to its constructor. On every get() it pulls
 * one value from each and hands them to newInstance, which calls the view model's constructor. The
 * static create() is the way in that wires the providers.
 */
package com.velrivik.tsmart.ui.alarm;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.AlarmRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmCabinetViewModel_Factory implements Factory<AlarmCabinetViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AlarmRepository> alarmRepositoryProvider;

  public AlarmCabinetViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public AlarmCabinetViewModel get() {
    // The argument order here must match the order newInstance and the view model constructor
    // expect: the state handle first, then the repository.
    return newInstance(savedStateHandleProvider.get(), alarmRepositoryProvider.get());
  }

  public static AlarmCabinetViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    return new AlarmCabinetViewModel_Factory(savedStateHandleProvider, alarmRepositoryProvider);
  }

  public static AlarmCabinetViewModel newInstance(SavedStateHandle savedStateHandle,
      AlarmRepository alarmRepository) {
    return new AlarmCabinetViewModel(savedStateHandle, alarmRepository);
  }
}
