/*
 * Declares the single method through which a component injects a CabinetDetailActivity's fields.
 */
package com.velrivik.tsmart.device.ui.detail.cabinet;

public interface CabinetDetailActivity_GeneratedInjector {
  void injectCabinetDetailActivity(CabinetDetailActivity cabinetDetailActivity);
}
