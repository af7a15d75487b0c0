/*
 * Callback interface that a sync task reports to. Every callback gets the task and a Bundle of
 * counts, and onSyncCancel also gets the Throwable passed with the cancel.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_cloudalbum.sdk.sync.task.SyncTask;

/**
 * 同步任务的宿主: 听任务的开始、进度、完成与中断. params 带 sync.TOTAL_COUNT 与 sync.COMPLETED_COUNT.
 */
public interface SyncHost {

    /**
     * Supplies the Context that the task runs with.
     */
    Context getContext();

    void onSyncStart(SyncTask task, Bundle params);

    void onSyncReady(SyncTask task, Bundle params);

    void onSyncProgress(SyncTask task, Bundle params);

    void onSyncPreComplete(SyncTask task, Bundle params);

    void onSyncComplete(SyncTask task, Bundle params);

    void onSyncCancel(SyncTask task, Throwable e, Bundle params);
}
