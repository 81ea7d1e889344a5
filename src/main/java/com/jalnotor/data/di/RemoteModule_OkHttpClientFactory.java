/*
 * Builds the OkHttpClient through RemoteModule.okHttpClient, with an AuthInterceptor taken from
 * authInterceptorProvider on each get(); a null client is rejected. Nothing is cached here, so
 * whether repeated calls share a client or an interceptor depends on how the providers are scoped.
 */
package com.jalnotor.data.di;

import com.jalnotor.data.remote.interceptor.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RemoteModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  public RemoteModule_OkHttpClientFactory(Provider<AuthInterceptor> authInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttpClient(authInterceptorProvider.get());
  }

  public static RemoteModule_OkHttpClientFactory create(Provider<AuthInterceptor> authInterceptorProvider) {
    return new RemoteModule_OkHttpClientFactory(authInterceptorProvider);
  }

  /**
   * Static form for callers that already hold the interceptor, with the same null check as get().
   */
  public static OkHttpClient okHttpClient(AuthInterceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(RemoteModule.INSTANCE.okHttpClient(authInterceptor));
  }
}
