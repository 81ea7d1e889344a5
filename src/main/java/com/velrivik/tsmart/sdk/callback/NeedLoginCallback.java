/*
 * Single-method callback that passes an int code to backToLogin.
 */
package com.velrivik.tsmart.sdk.callback;

public interface NeedLoginCallback {
    void backToLogin(int code);
}
