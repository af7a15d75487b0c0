/*
 * Shows a directory-and-children pair in the view by passing only the child list to setDentries;
 * the directory in the pair is not used here.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.util.Pair;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.functions.Action1;

class ShowDentriesAction implements Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> {

	final DentryStackPresenterImpl presenter;

	ShowDentriesAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pair) {
		presenter.view.setDentries(pair.second);
	}
}
