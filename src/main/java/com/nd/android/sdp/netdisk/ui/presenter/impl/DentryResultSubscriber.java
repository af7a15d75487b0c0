/*
 * Receives the DentryResult values merged by FileListPresenterImpl.loadDentries and pushes them
 * into the presenter's view. It clears the presenter's loadSubscription when the stream ends
 * either way, and picks the loading status from the load mode and each result's status.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Subscriber;

class DentryResultSubscriber extends Subscriber {
	final FileListPresenterImpl presenter;

	final NetDiskDentry dentry;

	final int mode;

	DentryResultSubscriber(FileListPresenterImpl fileListPresenterImpl, NetDiskDentry dentry, int mode) {
		super();
		this.presenter = fileListPresenterImpl;
		this.dentry = dentry;
		this.mode = mode;
	}

	@Override
	public void onNext(Object result) {

		handleResult((FileListPresenterImpl.DentryResult) result);
	}

	@Override
	public void onCompleted() {

		// Clearing the field lets loadDentry see that no load is running; the error path below
		// does the same before reporting.
		presenter.loadSubscription = null;
		presenter.view.getDataComplete();
	}

	@Override
	public void onError(Throwable throwable) {

		presenter.loadSubscription = null;
		throwable.printStackTrace();
		presenter.view.error(throwable);
		presenter.view.setLoadingStatus(2);
		presenter.view.getDataComplete();
	}

	public void handleResult(FileListPresenterImpl.DentryResult result) {

		// 未指定dentry时，返回的dentry作为根目录
		if (dentry == null) {
			presenter.view.setRootDentry(result.dentry);
			presenter.view.pushToStack(result.dentry);
		}

		presenter.view.setNetDiskDentries(result.dentries);
		// Only when mode is exactly 4 and status is 5 is the status remapped, to 3 for an empty
		// list or 4 otherwise. Any other combination, for example mode 6, shows the status as it
		// came.
		if (mode == 4 && result.status == 5) {
			if (result.dentries.isEmpty()) {
				presenter.view.setLoadingStatus(3);
			} else {
				presenter.view.setLoadingStatus(4);
			}
		} else {
			presenter.view.setLoadingStatus(result.status);
		}
	}
}
