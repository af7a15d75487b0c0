/*
 * Emits the directory to open: the given one if it is non-null, otherwise the list manager's
 * current directory, which is fetched only when none is recorded.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

/**
 * 发出要打开的目录；为null时是根目录（先用本地记录，没有时向服务端获取）
 */
class DentryInfoOnSubscribe implements Observable.OnSubscribe<NetDiskDentry> {

	final DentryStackPresenterImpl presenter;
	final NetDiskDentry dentry;

	DentryInfoOnSubscribe(DentryStackPresenterImpl presenter, NetDiskDentry dentry) {
		this.presenter = presenter;
		this.dentry = dentry;
	}

	@Override
	public void call(Subscriber<? super NetDiskDentry> subscriber) {
		// Any exception from the lookups goes to onError, and in that case onNext is never called.
		try {
			NetDiskDentry result = dentry;
			if (result == null) {
				NetDiskListManager listManager = presenter.netDiskManager.getListManager();
				result = listManager.getCurrentDentry();
				if (result == null) {
					// The fetched value is emitted as returned, with no further null check.
					result = listManager.fetchCurrentDentry();
				}
			}
			subscriber.onNext(result);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
