/*
 * Sorts each loaded DentryResult's children with the presenter's current sort type and returns the
 * same result object with its list replaced by the sorted one.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.ui.operator.SortOperator;

import rx.functions.Func1;

class SortDentriesFunc implements Func1 {
	final FileListPresenterImpl presenter;

	SortDentriesFunc(FileListPresenterImpl fileListPresenterImpl) {

		this.presenter = fileListPresenterImpl;
	}

	@Override
	public Object call(Object result) {

		return sortDentries((FileListPresenterImpl.DentryResult) result);
	}

	public FileListPresenterImpl.DentryResult sortDentries(FileListPresenterImpl.DentryResult result) {

		// The sort type is read at call time, so it reflects the last sort that completed.
		result.dentries = SortOperator.sortDentries(result.dentries, presenter.sortType);

		return result;
	}
}
