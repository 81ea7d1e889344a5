/*
 * Exposes the KeyModule class-name string to Dagger as a Factory<String>. Both get() and the
 * static provide() return it after checkNotNullFromProvides rejects a null result.
 */
package com.velrivik.tsmart.ui.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmBatteryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmBatteryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmBatteryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds the one shared instance, which is created when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final AlarmBatteryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmBatteryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
