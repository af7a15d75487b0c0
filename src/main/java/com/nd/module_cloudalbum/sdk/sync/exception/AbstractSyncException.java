/*
 * Checked base for exceptions that end a sync; its public counts record progress when the sync
 * stopped.
 */
package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * 同步中断的原因, 带中断时的总数与完成数.
 */
public abstract class AbstractSyncException extends Exception {

    public int totalCount;
    public int successCount;

    public AbstractSyncException() {
    }

    public AbstractSyncException(Throwable cause) {
        super(cause);
    }
}
