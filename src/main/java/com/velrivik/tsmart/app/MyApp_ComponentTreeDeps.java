/*
 * Declares an empty final class with no members or behavior.
 */
package com.velrivik.tsmart.app;

public final class MyApp_ComponentTreeDeps {
}
