/*
 * Exposes KeyModule.provide() to Dagger as a Factory<String>, returning the class-name key after a
 * null check.
 */
package com.velrivik.tsmart.ui.simcarddetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimCardDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SimCardDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on the first call, so the one shared factory is built lazily
    // and exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key never
    // reaches the key set.
    return Preconditions.checkNotNullFromProvides(SimCardDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SimCardDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimCardDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
