/*
 * Emitted by the album scan once the album is missing on the server and markAlbumRemoved has run.
 */
package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * 相册已从服务端删除.
 */
public class AlbumSyncRemovedException extends AbstractSyncException {

    public AlbumSyncRemovedException() {
    }

    public AlbumSyncRemovedException(Throwable cause) {
        super(cause);
    }
}
