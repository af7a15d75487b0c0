/*
 * Finishes a sort started by FileListPresenterImpl.sort. It sets the view's loading status from
 * the size of the list that was sorted, then commits the sort type to the presenter.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.List;

import rx.functions.Action0;

class LoadCompleteAction implements Action0 {
	final FileListPresenterImpl presenter;

	final List dentries;

	final SortType sortType;

	LoadCompleteAction(FileListPresenterImpl fileListPresenterImpl, List dentries, SortType sortType) {

		this.presenter = fileListPresenterImpl;
		this.dentries = dentries;
		this.sortType = sortType;
	}

	@Override
	public void call() {

		// Status is 3 for an empty list and 5 otherwise; a null list also gives 5.
		if (this.dentries != null && this.dentries.size() < 1) {
			this.presenter.view.setLoadingStatus(3);
		} else {
			this.presenter.view.setLoadingStatus(5);
		}

		this.presenter.sortType = sortType;
	}
}
