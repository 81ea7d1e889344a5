/*
 * Gives Dagger the String key returned by AlarmViewModel_HiltModules.KeyModule.provide(); get()
 * and the static provide() return the same value, and a null from the module throws.
 */
package com.velrivik.tsmart.ui.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder, and so INSTANCE, once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final AlarmViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
