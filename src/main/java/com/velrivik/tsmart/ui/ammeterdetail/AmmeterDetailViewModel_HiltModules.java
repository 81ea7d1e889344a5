/*
 * Registers AmmeterDetailViewModel with Hilt's view-model lookup through two modules. BindsModule
 * adds the view model to the map of ViewModel bindings under its fully qualified class name, and
 * KeyModule adds that same name to the key set.
 */
package com.velrivik.tsmart.ui.ammeterdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AmmeterDetailViewModel_HiltModules {
  private AmmeterDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key here must stay identical to the one returned by KeyModule.provide, or the map
     * entry and the key-set entry no longer refer to the same view model.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velrivik.tsmart.ui.ammeterdetail.AmmeterDetailViewModel")
    public abstract ViewModel binds(AmmeterDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velrivik.tsmart.ui.ammeterdetail.AmmeterDetailViewModel";
    }
  }
}
