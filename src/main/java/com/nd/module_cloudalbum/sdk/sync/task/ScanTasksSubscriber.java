/*
 * Receives the scanned sub-task list for an AlbumSyncTask and either finishes the task at once or
 * merges the sub-task observables and subscribes to them. The merged subscription is added to the
 * task's subscriptions, and any error from the scan or from a sub-task goes to notifyError.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 运行扫描出的子任务, 各在自己的线程; 没有子任务时同步即完成, 有错时同步中断.
 */
final class ScanTasksSubscriber extends Subscriber<List<AlbumSyncTask.SyncSubTask>> {

    private final AlbumSyncTask task;

    ScanTasksSubscriber(AlbumSyncTask task) {
        this.task = task;
    }

    @Override
    public void onNext(List<AlbumSyncTask.SyncSubTask> subTasks) {
        List<Observable<AlbumSyncTask.SyncSubTask>> observables = task.createObservables(subTasks);
        // With no sub-tasks there is no merged stream to report an end, so progress is set to 1
        // and the task is told it finished here.
        if (observables.isEmpty()) {
            task.progress = 1;
            task.notifyFinished();
            return;
        }
        // Observable.merge forwards only the first sub-task error, so one failed sub-task
        // interrupts the whole run. Items and completion are ignored because each sub-task reports
        // itself through onSubTaskDone.
        task.subscriptions.add(Observable.merge(observables).subscribe(new Subscriber<AlbumSyncTask.SyncSubTask>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                task.notifyError(e);
            }

            @Override
            public void onNext(AlbumSyncTask.SyncSubTask subTask) {
            }
        }));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        task.notifyError(e);
    }
}
