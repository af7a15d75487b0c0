/*
 * Dagger module tied to one FileListActivity. It supplies the FileListPresenter as an
 * UploadPresenterImpl wrapped around that activity, and @ActivityScope lets the subcomponent cache
 * it.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadPresenterImpl;

import dagger.Provides;

@dagger.Module
public class FileListModule {

    private final FileListActivity activity;

    public FileListModule(FileListActivity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public FileListPresenter provideFileListPresenter() {
        return new UploadPresenterImpl(activity);
    }
}
