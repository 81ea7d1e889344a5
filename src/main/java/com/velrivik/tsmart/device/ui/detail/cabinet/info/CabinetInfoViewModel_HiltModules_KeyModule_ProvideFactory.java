/*
 * Supplies the CabinetInfoViewModel key string to Dagger through a stateless, shared factory.
 * provide delegates to KeyModule.provide, and Preconditions rejects a null result.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CabinetInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CabinetInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CabinetInfoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized only when create first reads it, so the JVM builds the single
   * instance lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final CabinetInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CabinetInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
