/*
 * Dagger factory producing FaultRepositoryImpl from an ApiService. The provider is captured in
 * create and consulted lazily, once per get() call.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FaultRepositoryImpl_Factory implements Factory<FaultRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public FaultRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FaultRepositoryImpl get() {
    // get() holds no state between calls: it constructs a new FaultRepositoryImpl around whatever
    // ApiService the provider returns at that moment.
    return newInstance(apiServiceProvider.get());
  }

  public static FaultRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new FaultRepositoryImpl_Factory(apiServiceProvider);
  }

  public static FaultRepositoryImpl newInstance(ApiService apiService) {
    return new FaultRepositoryImpl(apiService);
  }
}
