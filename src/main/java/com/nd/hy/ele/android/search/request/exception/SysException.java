/*
 * Unchecked exception whose message describes a service or data failure.
 */
package com.nd.hy.ele.android.search.request.exception;

/**
 * 请求失败：服务或数据错误
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
