/*
 * Creates a folder through the list manager and emits the created dentry once; any failure goes to
 * onError.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

/**
 * 在parent下新建名为name的文件夹
 */
class NewDentryOnSubscribe implements Observable.OnSubscribe<NetDiskDentry> {

	final DentryStackPresenterImpl presenter;
	final String name;
	final String dentryId;
	final NetDiskDentry parent;

	NewDentryOnSubscribe(DentryStackPresenterImpl presenter, String name, String dentryId, NetDiskDentry parent) {
		this.presenter = presenter;
		this.name = name;
		this.dentryId = dentryId;
		this.parent = parent;
	}

	@Override
	public void call(Subscriber<? super NetDiskDentry> subscriber) {
		try {
			// The manager's return value is emitted as it is; if createDentry throws, neither
			// onNext nor onCompleted is reached.
			subscriber.onNext(presenter.netDiskManager.getListManager().createDentry(dentryId, name, parent));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
