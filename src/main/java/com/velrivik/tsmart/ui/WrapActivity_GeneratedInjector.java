/*
 * Hilt entry point installed in ActivityComponent whose one method performs member injection on a
 * WrapActivity instance.
 */
package com.velrivik.tsmart.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WrapActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WrapActivity_GeneratedInjector {
  void injectWrapActivity(WrapActivity wrapActivity);
}
