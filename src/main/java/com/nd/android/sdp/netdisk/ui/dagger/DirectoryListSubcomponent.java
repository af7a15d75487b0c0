package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {DirectoryListModule.class})
@ActivityScope
public interface DirectoryListSubcomponent {

    DirectoryListActivity injectDirectoryList(DirectoryListActivity directoryListActivity);
}
