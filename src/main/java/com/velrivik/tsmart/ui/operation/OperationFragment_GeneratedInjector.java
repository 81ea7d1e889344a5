/*
 * Declares the method through which Hilt injects dependencies into an OperationFragment.
 */
package com.velrivik.tsmart.ui.operation;

public interface OperationFragment_GeneratedInjector {
  void injectOperationFragment(OperationFragment operationFragment);
}
