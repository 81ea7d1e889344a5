/*
 * Exposes KeyModule.provide() to Dagger as a Factory<String>, returning the class-name key after a
 * null check.
 */
package com.velrivik.tsmart.ui.simcard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SimCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder loads on the first call, so the single shared factory is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so no null key is
    // supplied.
    return Preconditions.checkNotNullFromProvides(SimCardViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SimCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
