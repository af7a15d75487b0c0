/*
 * Emits a directory and its locally listed children in one DentryResult with status 5, and
 * resolves a null dentry to the manager's current directory.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 目录信息（为null时是根目录）及本地缓存的子项，状态5
 */
class LoadInfoOnSubscribe implements Observable.OnSubscribe<FileListPresenterImpl.DentryResult> {

	final FileListPresenterImpl presenter;
	final NetDiskDentry dentry;

	LoadInfoOnSubscribe(FileListPresenterImpl presenter, NetDiskDentry dentry) {
		this.presenter = presenter;
		this.dentry = dentry;
	}

	@Override
	public void call(Subscriber<? super FileListPresenterImpl.DentryResult> subscriber) {
		try {
			NetDiskListManager listManager = presenter.netDiskManager.getListManager();
			NetDiskDentry dir = dentry != null ? dentry : listManager.getCurrentDentry();
			// The directory is fetched only when no current directory is recorded, so a recorded
			// one avoids that call.
			if (dir == null) {
				dir = listManager.fetchCurrentDentry();
			}
			List<NetDiskDentry> children = listManager.listChildren(dir.getDentryId(), dir.getPath());
			// A null child list becomes an empty list, so a successful emission never carries a
			// null list.
			subscriber.onNext(new FileListPresenterImpl.DentryResult(dir,
					children != null ? children : new ArrayList<NetDiskDentry>(), 5));
			subscriber.onCompleted();
		} catch (Exception e) {
			// Failures go here, including a NullPointerException when a fetched directory is null
			// and gets dereferenced at listChildren.
			subscriber.onError(e);
		}
	}
}
