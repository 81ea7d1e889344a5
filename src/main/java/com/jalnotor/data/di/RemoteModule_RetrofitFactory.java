/*
 * Builds the Retrofit from an OkHttpClient and a Json, passed in that order to
 * RemoteModule.retrofit, which may not return null. Both values are fetched from their providers
 * on every get(), and neither is cached by this class. create() returns a new factory on each
 * call.
 */
package com.jalnotor.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RemoteModule_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  public RemoteModule_RetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return retrofit(okHttpClientProvider.get(), jsonProvider.get());
  }

  public static RemoteModule_RetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    return new RemoteModule_RetrofitFactory(okHttpClientProvider, jsonProvider);
  }

  public static Retrofit retrofit(OkHttpClient okHttpClient, Json json) {
    return Preconditions.checkNotNullFromProvides(RemoteModule.INSTANCE.retrofit(okHttpClient, json));
  }
}
