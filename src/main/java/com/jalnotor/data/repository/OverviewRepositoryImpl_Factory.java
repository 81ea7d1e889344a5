/*
 * Dagger factory for OverviewRepositoryImpl, taking an ApiService provider through create and
 * resolving it only when get() runs. newInstance allows building one from a ready ApiService.
 */
package com.jalnotor.data.repository;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OverviewRepositoryImpl_Factory implements Factory<OverviewRepositoryImpl> {
  private final Provider<ApiService> apiServiceProvider;

  public OverviewRepositoryImpl_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OverviewRepositoryImpl get() {
    // Calling get() twice yields two distinct repository objects, unless the provider itself hands
    // back the same ApiService both times.
    return newInstance(apiServiceProvider.get());
  }

  public static OverviewRepositoryImpl_Factory create(Provider<ApiService> apiServiceProvider) {
    return new OverviewRepositoryImpl_Factory(apiServiceProvider);
  }

  public static OverviewRepositoryImpl newInstance(ApiService apiService) {
    return new OverviewRepositoryImpl(apiService);
  }
}
