/*
 * Exposes the FaultBatteryViewModel key string as a Factory<String>, delegating to
 * KeyModule.provide and wrapping the result in checkNotNullFromProvides, which throws when the
 * provider method returns null.
 */
package com.velrivik.tsmart.ui.fault;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaultBatteryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FaultBatteryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FaultBatteryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily holds the one shared factory; the JVM initialises this class once, on the first
   * create() call, and later calls reuse the instance.
   */
  private static final class InstanceHolder {
    private static final FaultBatteryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaultBatteryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
