/*
 * Hands out the app's Json by calling CoreModule.json and rejecting a null result. create()
 * returns one shared factory held in a nested class, but get() keeps nothing and calls json()
 * again each time.
 */
package com.jalnotor.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class CoreModule_JsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return json();
  }

  public static CoreModule_JsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json json() {
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.json());
  }

  private static final class InstanceHolder {
    private static final CoreModule_JsonFactory INSTANCE = new CoreModule_JsonFactory();
  }
}
