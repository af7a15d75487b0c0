/*
 * RxJava subscriber that turns each emitted local path into an upload into
 * FileListActivity.pendingDentry. It shares the static fields pendingDentry and pendingPaths with
 * FileListActivity and clears both when the stream completes or fails.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.util.Log;

import rx.Subscriber;

class SelectedDentrySubscriber extends Subscriber {
    final FileListActivity activity;

    SelectedDentrySubscriber(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        FileListActivity.pendingDentry = null;
        FileListActivity.pendingPaths = null;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SelectedDentrySubscriber", "selected path stream failed", e);
        FileListActivity.pendingDentry = null;
        FileListActivity.pendingPaths = null;
    }

    @Override
    public void onNext(Object o) {
        // Items are cast to String, so the stream must emit only paths; any other type throws
        // ClassCastException here.
        selectDentry((String) o);
    }

    public void selectDentry(String path) {
        // The shared list is cleared before each add, so every upload call gets exactly one path;
        // pendingPaths must be non-null while items arrive.
        FileListActivity.pendingPaths.clear();
        FileListActivity.pendingPaths.add(path);
        activity.fileListPresenter.uploadFiles(FileListActivity.pendingDentry, FileListActivity.pendingPaths);
    }
}
