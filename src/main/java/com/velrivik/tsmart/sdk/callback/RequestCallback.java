/*
 * Generic callback reporting a typed result, a coded failure, or an exception.
 */
package com.velrivik.tsmart.sdk.callback;

public interface RequestCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);

    void onException(Throwable e);
}
