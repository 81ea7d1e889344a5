/*
 * Registers SimCardViewModel with Hilt's view model map. KeyModule adds the class name to the key
 * set, and BindsModule maps that same name to the view model, so a lookup by the key returns it as
 * a ViewModel.
 */
package com.velrivik.tsmart.ui.simcard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SimCardViewModel_HiltModules {
  private SimCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string matches the @StringKey in BindsModule exactly, which pairs the key-set entry
      // with the map entry.
      return "com.velrivik.tsmart.ui.simcard.SimCardViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velrivik.tsmart.ui.simcard.SimCardViewModel")
    public abstract ViewModel binds(SimCardViewModel vm);
  }
}
