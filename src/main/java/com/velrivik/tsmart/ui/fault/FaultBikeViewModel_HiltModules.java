/*
 * Registers FaultBikeViewModel with Hilt's view-model lookup. BindsModule binds it into the
 * ViewModel map under its fully qualified class name, and KeyModule puts the same name into the
 * key set.
 */
package com.velrivik.tsmart.ui.fault;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FaultBikeViewModel_HiltModules {
  private FaultBikeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key must equal the value returned by KeyModule.provide, so a change to the class
     * name or package must be made in both places.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velrivik.tsmart.ui.fault.FaultBikeViewModel")
    public abstract ViewModel binds(FaultBikeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velrivik.tsmart.ui.fault.FaultBikeViewModel";
    }
  }
}
