/*
 * Sync exception for user cancellation, with an optional cause and the inherited progress counts.
 */
package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * 用户取消了同步.
 */
public class UserCancelSyncException extends AbstractSyncException {

    public UserCancelSyncException() {
    }

    public UserCancelSyncException(Throwable cause) {
        super(cause);
    }
}
