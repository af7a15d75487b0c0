package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 从服务端获取目录的子项（同时更新本地缓存）
 */
class ChildrenOnSubscribe implements Observable.OnSubscribe<List<NetDiskDentry>> {

	final DentryStackPresenterImpl presenter;
	final NetDiskDentry dentry;

	ChildrenOnSubscribe(DentryStackPresenterImpl presenter, NetDiskDentry dentry) {
		this.presenter = presenter;
		this.dentry = dentry;
	}

	@Override
	public void call(Subscriber<? super List<NetDiskDentry>> subscriber) {
		try {
			subscriber.onNext(presenter.netDiskManager.getListManager().listSortedDentries(dentry.getDentryId(), dentry.getPath()));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
