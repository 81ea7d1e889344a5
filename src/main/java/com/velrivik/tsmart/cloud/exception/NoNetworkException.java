package com.velrivik.tsmart.cloud.exception;

/**
 * 操作失败时如果无网络则抛出的异常
 */
public class NoNetworkException extends Exception{
}
