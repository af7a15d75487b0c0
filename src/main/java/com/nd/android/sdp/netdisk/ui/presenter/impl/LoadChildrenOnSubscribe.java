/*
 * Loads a directory's sorted children from the list manager and emits them once, in a DentryResult
 * that also holds the directory and a status code.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 服务端的子项（同时更新本地缓存），空目录状态3，否则4
 */
class LoadChildrenOnSubscribe implements Observable.OnSubscribe<FileListPresenterImpl.DentryResult> {

	final FileListPresenterImpl presenter;
	final NetDiskDentry dentry;

	LoadChildrenOnSubscribe(FileListPresenterImpl presenter, NetDiskDentry dentry) {
		this.presenter = presenter;
		this.dentry = dentry;
	}

	@Override
	public void call(Subscriber<? super FileListPresenterImpl.DentryResult> subscriber) {
		try {
			NetDiskListManager listManager = presenter.netDiskManager.getListManager();
			// A null dentry means the current directory, which is always fetched from the list
			// manager here rather than read from a local record.
			NetDiskDentry dir = dentry != null ? dentry : listManager.fetchCurrentDentry();
			List<NetDiskDentry> children = listManager.listSortedDentries(dir.getDentryId(), dir.getPath());
			// Status 3 is chosen for an empty list and 4 for any other; for example, two children
			// give 4.
			subscriber.onNext(new FileListPresenterImpl.DentryResult(dir, children, children.isEmpty() ? 3 : 4));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
