/*
 * Hides the create-folder progress through the presenter's view once the creation stream
 * completes.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import rx.functions.Action0;

class CreateCompleteAction implements Action0 {

	final DentryStackPresenterImpl presenter;

	CreateCompleteAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call() {
		presenter.view.dismissCreateProgress();
	}
}
