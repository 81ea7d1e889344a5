/*
 * Dagger factory for AmmeterRepositoryImpl. create wraps an ApiService provider, and get or the
 * static newInstance builds the repository from one ApiService.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmmeterRepositoryImpl_Factory implements Factory<AmmeterRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public AmmeterRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AmmeterRepositoryImpl get() {
    // Each call builds a new AmmeterRepositoryImpl and pulls a fresh value from the provider; this
    // factory keeps no instance of its own.
    return newInstance(apiServiceProvider.get());
  }

  public static AmmeterRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AmmeterRepositoryImpl_Factory(apiServiceProvider);
  }

  public static AmmeterRepositoryImpl newInstance(ApiService apiService) {
    return new AmmeterRepositoryImpl(apiService);
  }
}
