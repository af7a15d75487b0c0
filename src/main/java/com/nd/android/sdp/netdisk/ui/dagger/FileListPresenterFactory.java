/*
 * Adapts FileListModule to Dagger's Factory interface: get delegates to createPresenter, which
 * calls the module's provider method and rejects a null result. UiComponentImpl wraps this factory
 * in a ScopedProvider, so one presenter exists per file-list subcomponent.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListPresenter;

import dagger.internal.Factory;

public final class FileListPresenterFactory implements Factory<FileListPresenter> {
    private final FileListModule module;

    public FileListPresenterFactory(FileListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FileListPresenter get() {
        return createPresenter();
    }

    public FileListPresenter createPresenter() {
        FileListPresenter presenter = module.provideFileListPresenter();
        // A null presenter fails here with a NullPointerException instead of being injected.
        if (presenter == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return presenter;
    }

    public static Factory<FileListPresenter> create(FileListModule module) {
        return new FileListPresenterFactory(module);
    }
}
