/*
 * Runs one sync sub-task when subscribed. A delete action counts as done without any work; any
 * other action is run through the task's executeTask with its uid and env. On success the sub-task
 * is marked completed, reported to the task, emitted and completed; on failure it becomes an
 * AlbumSyncFailureException that carries the sequence number and image id.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;

import rx.Observable;
import rx.Subscriber;

/**
 * 一个子任务: 图片已在本地即完成, 否则下载; 删除的相片只记完成.
 */
final class SubTaskOnSubscribe implements Observable.OnSubscribe<AlbumSyncTask.SyncSubTask> {

    private final AlbumSyncTask task;
    private final AlbumSyncTask.SyncSubTask subTask;
    private final int seq;

    SubTaskOnSubscribe(AlbumSyncTask task, AlbumSyncTask.SyncSubTask subTask, int seq) {
        this.task = task;
        this.subTask = subTask;
        this.seq = seq;
    }

    @Override
    public void call(Subscriber<? super AlbumSyncTask.SyncSubTask> subscriber) {
        // A cancelled task returns without emitting or completing, so the merged stream never
        // hears from this sub-task.
        if (task.isCancelled()) {
            return;
        }
        // The check short-circuits, so executeTask is never called for ACTION_DELETE.
        boolean done = subTask.action == AlbumSyncTask.SyncSubTask.ACTION_DELETE
                || task.executeTask(subTask, task.getUid(), task.getEnv());
        if (done) {
            subTask.completed = true;
            task.onSubTaskDone(subTask);
            subscriber.onNext(subTask);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new AlbumSyncFailureException(new Exception("sub task " + seq + " failed: " + subTask.imageId)));
        }
    }
}
