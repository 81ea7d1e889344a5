/*
 * Dagger factory for AlarmRepositoryImpl, whose only dependency is ApiService. The static
 * newInstance lets callers build one directly, without a provider.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmRepositoryImpl_Factory implements Factory<AlarmRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public AlarmRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AlarmRepositoryImpl get() {
    // Nothing is cached here: every call resolves the provider and constructs a fresh repository;
    // any single-instance behaviour depends on how the provider is supplied.
    return newInstance(apiServiceProvider.get());
  }

  public static AlarmRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AlarmRepositoryImpl_Factory(apiServiceProvider);
  }

  public static AlarmRepositoryImpl newInstance(ApiService apiService) {
    return new AlarmRepositoryImpl(apiService);
  }
}
