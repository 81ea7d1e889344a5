/*
 * Maps a numeric error code, optionally with a sub-code, to a reason string.
 */
package com.velrivik.tsmart.sdk.service;

/**
 * 公共相关接口，比如错误码枚举
 */
public interface CommonService {
    /**
     * 错误码枚举
     */
    String getErrorReason(int errorCode);

    String getErrorReason(int errorCode, String subCode);

}
