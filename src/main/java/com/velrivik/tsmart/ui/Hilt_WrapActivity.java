/*
 * Connects WrapActivity to Hilt on top of BaseActivity. A context-available listener added in the
 * constructor triggers injection, so fields are filled during super.onCreate, before any code that
 * follows it in a subclass's onCreate. The activity component comes from componentManager(), which
 * creates its manager once under a lock. onCreate then hands the creation extras to the
 * component's SavedStateHandleHolder, onDestroy clears that holder, and the ViewModel factory is
 * Hilt's layered over the inherited one.
 */
package com.velrivik.tsmart.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.velrivik.base.BaseActivity;
import com.velrivik.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of WrapActivity: holds its activity component, injects it once a context is
 * available and hands out Hilt's ViewModel factory. Keeps the VM type parameter, which
 * BaseActivity reads from the generic superclass.
 */
public abstract class Hilt_WrapActivity<VM extends BaseViewModel> extends BaseActivity<VM> implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * volatile so the unlocked read in componentManager() never sees a partly built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Once true, later calls to inject() return without touching the component.
   */
  private boolean injected = false;

  Hilt_WrapActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a Hilt Application no holder is fetched, and the null check in onDestroy covers that
    // case.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives extras; one that already has them is left unchanged.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is looked up after super.onCreate, when injection has already run.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing releases the holder's extras when the activity ends; it stays null if onCreate
    // skipped it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // The second null check inside the lock keeps two racing threads from building separate
      // managers.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Flagged first so that any nested call during injection sees it and stops.
      injected = true;
      ((WrapActivity_GeneratedInjector) this.generatedComponent()).injectWrapActivity(UnsafeCasts.<WrapActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Non-Hilt ViewModels fall through to the inherited factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
