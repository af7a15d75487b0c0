/*
 * Unchecked exception carrying the message of a server-reported business error.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * 请求失败：服务端的业务错误
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }
}
