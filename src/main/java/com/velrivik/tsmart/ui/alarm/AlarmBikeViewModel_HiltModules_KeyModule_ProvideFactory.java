/*
 * Hands the KeyModule class-name string to Dagger as a Factory<String>. Both get() and the static
 * provide() pass it through checkNotNullFromProvides, which fails on null.
 */
package com.velrivik.tsmart.ui.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmBikeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmBikeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmBikeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder means the single INSTANCE is only created when create() first reads it.
   */
  private static final class InstanceHolder {
    private static final AlarmBikeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmBikeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
