/*
 * Dagger factory that builds an AuthInterceptor. It resolves the UserLocalSource when get() runs,
 * but passes the ApiService provider through unresolved.
 */
package com.jalnotor.data.remote.interceptor;

import com.jalnotor.data.local.UserLocalSource;
import com.jalnotor.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<ApiService> apiServiceProvider;

  public AuthInterceptor_Factory(Provider<UserLocalSource> userLocalSourceProvider,
      Provider<ApiService> apiServiceProvider) {
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The ApiService provider itself is handed over, not an instance, so building the interceptor
    // never calls apiServiceProvider.get(). Each get() resolves the UserLocalSource again and
    // builds a new interceptor.
    return newInstance(userLocalSourceProvider.get(), apiServiceProvider);
  }

  public static AuthInterceptor_Factory create(
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<ApiService> apiServiceProvider) {
    return new AuthInterceptor_Factory(userLocalSourceProvider, apiServiceProvider);
  }

  public static AuthInterceptor newInstance(UserLocalSource userLocalSource,
      Provider<ApiService> apiServiceProvider) {
    return new AuthInterceptor(userLocalSource, apiServiceProvider);
  }
}
