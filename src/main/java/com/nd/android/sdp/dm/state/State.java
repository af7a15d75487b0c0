/*
 * Download states, stored by name in records, so renaming a constant makes older records
 * unreadable.
 */
package com.nd.android.sdp.dm.state;

/**
 * 下载状态
 */
public enum State {
    DOWNLOADING, PAUSING, FINISHED, ERROR, CANCEL
}
