/*
 * Adds AlarmBikeViewModel to Hilt's view model registry. BindsModule binds the instance into a
 * ViewModel map under its fully qualified class name. KeyModule contributes the same name to the
 * HiltViewModelMap key set.
 */
package com.velrivik.tsmart.ui.alarm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AlarmBikeViewModel_HiltModules {
  private AlarmBikeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velrivik.tsmart.ui.alarm.AlarmBikeViewModel")
    public abstract ViewModel binds(AlarmBikeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string must equal the StringKey on binds, or the key set and the map entry would name
      // different view models.
      return "com.velrivik.tsmart.ui.alarm.AlarmBikeViewModel";
    }
  }
}
