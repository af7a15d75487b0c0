package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import dagger.Subcomponent;

@Subcomponent(modules = {FileListContentModule.class})
public interface FileListContentSubcomponent {

    FileListContent injectContent(FileListContent fileListContent);
}
