/*
 * Supplies the AmmeterDetailViewModel key string as a Factory<String>: it delegates to
 * KeyModule.provide and passes the result through checkNotNullFromProvides, which throws if the
 * provider method returns null.
 */
package com.velrivik.tsmart.ui.ammeterdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmmeterDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AmmeterDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AmmeterDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder defers building the single shared factory until create() first reads it; class
   * initialisation runs once, so every create() returns that same instance.
   */
  private static final class InstanceHolder {
    private static final AmmeterDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AmmeterDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
