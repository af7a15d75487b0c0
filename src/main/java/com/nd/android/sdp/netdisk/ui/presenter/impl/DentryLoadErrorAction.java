/*
 * When a directory load fails, turns off the loading indicator and passes the error to the view.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import rx.functions.Action1;

class DentryLoadErrorAction implements Action1<Throwable> {

	final DentryStackPresenterImpl presenter;

	DentryLoadErrorAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Throwable throwable) {
		presenter.view.setLoading(false);
		presenter.view.showError(throwable);
	}
}
