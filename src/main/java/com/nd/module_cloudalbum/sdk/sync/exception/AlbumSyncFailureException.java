/*
 * Sync failure exception, optionally wrapping the cause; the progress counts come from its base
 * class.
 */
package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * 同步失败.
 */
public class AlbumSyncFailureException extends AbstractSyncException {

    public AlbumSyncFailureException() {
    }

    public AlbumSyncFailureException(Throwable cause) {
        super(cause);
    }
}
