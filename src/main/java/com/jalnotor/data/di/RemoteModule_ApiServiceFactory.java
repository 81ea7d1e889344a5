/*
 * Builds the ApiService from a Retrofit. Each get() takes a fresh value from retrofitProvider and
 * passes it to RemoteModule.apiService, whose result may not be null. create() makes a new factory
 * on every call, and the static apiService serves callers that already hold a Retrofit.
 */
package com.jalnotor.data.di;

import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RemoteModule_ApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public RemoteModule_ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return apiService(retrofitProvider.get());
  }

  public static RemoteModule_ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RemoteModule_ApiServiceFactory(retrofitProvider);
  }

  public static ApiService apiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RemoteModule.INSTANCE.apiService(retrofit));
  }
}
