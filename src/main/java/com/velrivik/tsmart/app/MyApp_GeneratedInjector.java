/*
 * Declares the injectMyApp method that SingletonC implements to inject MyApp.
 */
package com.velrivik.tsmart.app;

public interface MyApp_GeneratedInjector {
  void injectMyApp(MyApp myApp);
}
