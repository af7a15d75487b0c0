package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.util.Pair;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.functions.Func1;

/**
 * Tags a loaded child list with the directory it belongs to, so that later steps such as caching
 * and filtering know which directory the children came from.
 */
class ChildrenPairFunc implements Func1<List<NetDiskDentry>, Pair<NetDiskDentry, List<NetDiskDentry>>> {

	final DentryStackPresenterImpl presenter;
	/**
	 * The directory paired with every list this function receives; it is fixed at construction, so
	 * one instance serves one directory's load.
	 */
	final NetDiskDentry dentry;

	ChildrenPairFunc(DentryStackPresenterImpl presenter, NetDiskDentry dentry) {
		this.presenter = presenter;
		this.dentry = dentry;
	}

	@Override
	public Pair<NetDiskDentry, List<NetDiskDentry>> call(List<NetDiskDentry> children) {
		return Pair.create(dentry, children);
	}
}
