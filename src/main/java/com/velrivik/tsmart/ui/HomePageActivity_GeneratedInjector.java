/*
 * Hilt entry point in the activity component whose single method performs member injection on a
 * HomePageActivity instance.
 */
package com.velrivik.tsmart.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomePageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HomePageActivity_GeneratedInjector {
  void injectHomePageActivity(HomePageActivity homePageActivity);
}
