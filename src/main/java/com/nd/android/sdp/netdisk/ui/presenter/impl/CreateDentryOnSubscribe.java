/*
 * Runs the SDK call that creates a named dentry under a given parent when an Observable built from
 * it is subscribed, using the NetDiskManager injected into UploadPresenterImpl. It emits the
 * created dentry once and completes, or reports any exception through onError.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

class CreateDentryOnSubscribe implements Observable.OnSubscribe<NetDiskDentry> {
	final UploadPresenterImpl presenter;
	final NetDiskDentry dentry;
	final String name;

	CreateDentryOnSubscribe(UploadPresenterImpl uploadPresenterImpl, NetDiskDentry parentDentry, String dentryName) {

		this.presenter = uploadPresenterImpl;
		dentry = parentDentry;
		name = dentryName;
	}

	@Override
	public void call(Subscriber<? super NetDiskDentry> subscriber) {

		createDentry(subscriber);
	}

	public void createDentry(Subscriber<? super NetDiskDentry> subscriber) {

		try {
			// The parent's id is passed as a string together with the parent itself. A null parent
			// or null id throws here and is routed to onError by the catch below.
			NetDiskDentry createdDentry = presenter.netDiskManager.getListManager()
					.createDentry(dentry.getDentryId().toString(), name, dentry);

			subscriber.onNext(createdDentry);
			subscriber.onCompleted();
		} catch (Exception e) {
			e.printStackTrace();
			subscriber.onError(e);
		}
	}
}
