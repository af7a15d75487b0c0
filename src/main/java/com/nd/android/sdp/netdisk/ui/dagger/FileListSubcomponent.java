package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {FileListModule.class})
@ActivityScope
public interface FileListSubcomponent {

    FileListActivity injectFileList(FileListActivity fileListActivity);
}
