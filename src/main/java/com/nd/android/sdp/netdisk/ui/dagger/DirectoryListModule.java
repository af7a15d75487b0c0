/*
 * Dagger module tied to one DirectoryListActivity. It supplies that activity's
 * DentryStackPresenter as a DentryStackPresenterImpl built around the activity, and @ActivityScope
 * lets the subcomponent cache it.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DentryStackPresenterImpl;

import dagger.Provides;

@dagger.Module
public class DirectoryListModule {

    private final DirectoryListActivity activity;

    public DirectoryListModule(DirectoryListActivity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public DentryStackPresenter provideDirectoryListPresenter() {
        return new DentryStackPresenterImpl(activity);
    }
}
