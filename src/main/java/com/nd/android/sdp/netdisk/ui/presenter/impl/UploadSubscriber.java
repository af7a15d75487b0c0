/*
 * Observes a dentry-creation stream for UploadPresenterImpl. It forwards each created dentry to
 * the view, and on end or failure closes the progress indicator and clears the presenter's
 * subscription.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Subscriber;

class UploadSubscriber extends Subscriber<NetDiskDentry> {

	final UploadPresenterImpl presenter;

	UploadSubscriber(UploadPresenterImpl uploadPresenterImpl) {
		super();
		this.presenter = uploadPresenterImpl;
	}

	@Override
	public void onNext(NetDiskDentry dentry) {

		handleDentry(dentry);
	}

	public void handleDentry(NetDiskDentry dentry) {

		presenter.view.onDentryCreated(dentry);
	}

	@Override
	public void onCompleted() {

		presenter.view.dismissProgress();
		// Completion dismisses the progress and clears presenter.subscription; onError does the
		// same and also shows a toast.
		presenter.subscription = null;
	}

	@Override
	public void onError(Throwable e) {

		presenter.view.dismissProgress();
		presenter.subscription = null;
		// The user sees only a fixed upload-failure message, not the throwable; the stack trace is
		// printed after the view has been updated.
		presenter.view.showToast(R.string.netdisk_upload_failed);
		e.printStackTrace();
	}
}
