/*
 * Builds CabinetRepositoryImpl instances for Dagger. The ApiService provider is stored at
 * construction and only resolved when get() is called.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CabinetRepositoryImpl_Factory implements Factory<CabinetRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public CabinetRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CabinetRepositoryImpl get() {
    // A new repository is produced on every call, so whether callers share one instance depends on
    // the provider or on scoping around this factory.
    return newInstance(apiServiceProvider.get());
  }

  public static CabinetRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CabinetRepositoryImpl_Factory(apiServiceProvider);
  }

  public static CabinetRepositoryImpl newInstance(ApiService apiService) {
    return new CabinetRepositoryImpl(apiService);
  }
}
