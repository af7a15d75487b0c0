/*
 * Adapts FileListContentModule to Dagger's Factory interface: get delegates to createPresenter,
 * which calls the module's provider method and rejects a null result. UiComponentImpl uses this
 * factory without a ScopedProvider, so every get builds a new FileListPresenterImpl.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.internal.Factory;

public final class FileListContentPresenterFactory implements Factory<FileListViewPresenter> {
    private final FileListContentModule module;

    public FileListContentPresenterFactory(FileListContentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FileListViewPresenter get() {
        return createPresenter();
    }

    public FileListViewPresenter createPresenter() {
        FileListViewPresenter presenter = module.provideFileListViewPresenter();
        // A null presenter fails here with a NullPointerException instead of reaching the content
        // view.
        if (presenter == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return presenter;
    }

    public static Factory<FileListViewPresenter> create(FileListContentModule module) {
        return new FileListContentPresenterFactory(module);
    }
}
