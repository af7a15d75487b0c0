/*
 * When folder creation fails, hides the create progress and then passes the error to the
 * presenter's view.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import rx.functions.Action1;

class CreateErrorAction implements Action1<Throwable> {

	final DentryStackPresenterImpl presenter;

	CreateErrorAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Throwable throwable) {
		presenter.view.dismissCreateProgress();
		presenter.view.showError(throwable);
	}
}
