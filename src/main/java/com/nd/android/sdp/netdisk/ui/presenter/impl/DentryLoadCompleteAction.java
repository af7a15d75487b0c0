/*
 * Turns off the view's loading indicator when a directory load completes.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import rx.functions.Action0;

class DentryLoadCompleteAction implements Action0 {

	final DentryStackPresenterImpl presenter;

	DentryLoadCompleteAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call() {
		presenter.view.setLoading(false);
	}
}
