/*
 * Unchecked exception for a network failure, keeping the underlying error as its cause.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * 请求失败：网络不通
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
