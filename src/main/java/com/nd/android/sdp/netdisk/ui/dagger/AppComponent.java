/*
 * Defines the application-wide singleton injection graph built from AppModule. It creates four
 * screen-level subcomponents, each from that screen's own module, and injects fields into the
 * activity, adapters, view holders, presenters and LocalFileUtil listed below. Presenters such as
 * DentryStackPresenterImpl and FileListPresenterImpl call inject(this) in their constructors
 * through ComponentHolder.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DentryStackPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingPresenterImpl;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

	// The four createSubcomponent methods share one name and are told apart only by the module
	// parameter type, so each module class must stay distinct.
	UploadingSubcomponent createSubcomponent(UploadingModule _uploadingModule);

    DirectoryListSubcomponent createSubcomponent(DirectoryListModule _directoryListModule);

    FileListSubcomponent createSubcomponent(FileListModule _fileListModule);

    FileListContentSubcomponent createSubcomponent(FileListContentModule _fileListContentModule);

    void inject(ChooseNetDiskFileActivity _chooseNetDiskFileActivity);

    void inject(FileListAdapter _fileListAdapter);

    void inject(FileListAdapter_List.FileViewHolder _listFileViewHolder);

    void inject(UploadingAdapter.VH _uploadViewHolder);

    void inject(DentryStackPresenterImpl _dentryStackPresenterImpl);

    void inject(FileListPresenterImpl _fileListPresenterImpl);

    void inject(UploadingPresenterImpl _uploadingPresenterImpl);

    void inject(UploadPresenterImpl _uploadPresenterImpl);

    void inject(LocalFileUtil _localFileUtil);

}
