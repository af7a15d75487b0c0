/*
 * Maps a resolved directory to the presenter's childrenObservable for it, so a directory lookup
 * can be chained into loading that directory's children as a directory-and-children pair.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.util.Pair;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 目录信息到手后再加载它的子项
 */
class LoadChildrenFunc implements Func1<NetDiskDentry, Observable<Pair<NetDiskDentry, List<NetDiskDentry>>>> {

	final DentryStackPresenterImpl presenter;

	LoadChildrenFunc(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> call(NetDiskDentry dentry) {
		return presenter.childrenObservable(dentry);
	}
}
