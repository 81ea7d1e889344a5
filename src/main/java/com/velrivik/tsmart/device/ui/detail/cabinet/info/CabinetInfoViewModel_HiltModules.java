/*
 * Registers CabinetInfoViewModel for Hilt's view-model lookup. BindsModule puts the class into the
 * ViewModel map under its fully qualified name, and KeyModule adds that same string to the key
 * set. Both strings must match for the map entry and the key to refer to the same view model.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet.info;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CabinetInfoViewModel_HiltModules {
  private CabinetInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoViewModel")
    public abstract ViewModel binds(CabinetInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velrivik.tsmart.device.ui.detail.cabinet.info.CabinetInfoViewModel";
    }
  }
}
