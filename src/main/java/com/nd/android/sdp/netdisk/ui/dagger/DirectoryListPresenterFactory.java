/*
 * Adapts DirectoryListModule to Dagger's Factory interface: get delegates to createPresenter,
 * which calls the module's provider method and rejects a null result. UiComponentImpl wraps this
 * factory in a ScopedProvider, so the module method runs once per directory-list subcomponent.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;

import dagger.internal.Factory;

public final class DirectoryListPresenterFactory implements Factory<DentryStackPresenter> {
    private final DirectoryListModule module;

    public DirectoryListPresenterFactory(DirectoryListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DentryStackPresenter get() {
        return createPresenter();
    }

    public DentryStackPresenter createPresenter() {
        DentryStackPresenter presenter = module.provideDirectoryListPresenter();
        // A null presenter fails here with a NullPointerException instead of being injected into
        // the activity.
        if (presenter == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return presenter;
    }

    public static Factory<DentryStackPresenter> create(DirectoryListModule module) {
        return new DirectoryListPresenterFactory(module);
    }
}
