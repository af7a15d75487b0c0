package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import dagger.Provides;

@dagger.Module
public class FileListContentModule {

    private final FileListContent content;

    public FileListContentModule(FileListContent content) {
        this.content = content;
    }

    /**
     * Has no scope annotation, so each request builds a new FileListPresenterImpl for this
     * content view.
     */
    @Provides
    public FileListViewPresenter provideFileListViewPresenter() {
        return new FileListPresenterImpl(content);
    }
}
