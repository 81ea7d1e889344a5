/*
 * Declares the single method through which a component injects a LocationDialog's fields.
 */
package com.velrivik.tsmart.device.ui.detail.location;

public interface LocationDialog_GeneratedInjector {
  void injectLocationDialog(LocationDialog locationDialog);
}
