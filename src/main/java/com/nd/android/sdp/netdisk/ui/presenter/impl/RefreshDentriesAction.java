/*
 * Receives the sorted list from FileListPresenterImpl.sort, replaces the list the view shows and
 * marks the data step complete. The cast expects the stream to emit a List of NetDiskDentry.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.functions.Action1;

class RefreshDentriesAction implements Action1 {
	final FileListPresenterImpl presenter;

	RefreshDentriesAction(FileListPresenterImpl fileListPresenterImpl) {

		this.presenter = fileListPresenterImpl;
	}

	@Override
	public void call(Object dentries) {

		refresh((List<NetDiskDentry>) dentries);
	}

	public void refresh(List<NetDiskDentry> dentries) {

		this.presenter.view.refreshDiskDentries(dentries);
		this.presenter.view.getDataComplete();
	}
}
