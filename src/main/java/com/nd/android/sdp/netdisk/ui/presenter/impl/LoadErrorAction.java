/*
 * Error handler for the sort stream. It prints the throwable when present and tells the view its
 * data step is finished, leaving the loading status and the presenter's sort type unchanged.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import rx.functions.Action1;

class LoadErrorAction implements Action1 {
	final FileListPresenterImpl presenter;

	LoadErrorAction(FileListPresenterImpl fileListPresenterImpl) {

		this.presenter = fileListPresenterImpl;
	}

	@Override
	public void call(Object throwable) {

		onLoadError((Throwable) throwable);
	}

	public void onLoadError(Throwable throwable) {

		if (throwable != null) {
			throwable.printStackTrace();
		}

		presenter.view.getDataComplete();
	}
}
