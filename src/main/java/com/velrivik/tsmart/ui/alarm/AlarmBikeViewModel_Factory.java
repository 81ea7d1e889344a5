/*
 * Builds AlarmBikeViewModel instances for dependency injection. The constructor stores a
 * SavedStateHandle provider and an AlarmRepository provider. Each get() reads one value from each
 * provider and passes both to newInstance, which invokes the view model's constructor. The static
 * create() wraps the two providers in a new factory.
 */
package com.velrivik.tsmart.ui.alarm;

import androidx.lifecycle.SavedStateHandle;

import com.jalnotor.domain.repository.AlarmRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmBikeViewModel_Factory implements Factory<AlarmBikeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AlarmRepository> alarmRepositoryProvider;

  public AlarmBikeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  @Override
  public AlarmBikeViewModel get() {
    // Dependencies are fetched at call time rather than at construction, so each get() sees
    // whatever the providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), alarmRepositoryProvider.get());
  }

  public static AlarmBikeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AlarmRepository> alarmRepositoryProvider) {
    return new AlarmBikeViewModel_Factory(savedStateHandleProvider, alarmRepositoryProvider);
  }

  public static AlarmBikeViewModel newInstance(SavedStateHandle savedStateHandle,
      AlarmRepository alarmRepository) {
    return new AlarmBikeViewModel(savedStateHandle, alarmRepository);
  }
}
