/*
 * Writes a reloaded child list into the presenter's childrenCache under its directory, so that
 * later steps, such as adding a created folder, start from the fresh list.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.util.Pair;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.functions.Action1;

/**
 * 重新加载当前目录后替换它缓存的子项
 */
class RefreshCacheAction implements Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> {

	final DentryStackPresenterImpl presenter;

	RefreshCacheAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pair) {
		presenter.childrenCache.put(pair.first, pair.second);
	}
}
