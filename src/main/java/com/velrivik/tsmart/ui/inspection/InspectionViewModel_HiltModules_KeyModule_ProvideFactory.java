/*
 * Exposes KeyModule.provide() to Dagger as a Factory<String>, returning the class-name key after a
 * null check.
 */
package com.velrivik.tsmart.ui.inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InspectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on the first call, so the single shared instance is created lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null key.
    return Preconditions.checkNotNullFromProvides(InspectionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final InspectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InspectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
