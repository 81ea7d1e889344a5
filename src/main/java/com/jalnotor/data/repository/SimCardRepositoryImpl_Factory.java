/*
 * Dagger factory that supplies SimCardRepositoryImpl. It stores one ApiService provider and offers
 * newInstance for building the repository from a concrete ApiService.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SimCardRepositoryImpl_Factory implements Factory<SimCardRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public SimCardRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SimCardRepositoryImpl get() {
    // The provider is read on every invocation and a new SimCardRepositoryImpl is built each time;
    // no result is memoised here.
    return newInstance(apiServiceProvider.get());
  }

  public static SimCardRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SimCardRepositoryImpl_Factory(apiServiceProvider);
  }

  public static SimCardRepositoryImpl newInstance(ApiService apiService) {
    return new SimCardRepositoryImpl(apiService);
  }
}
