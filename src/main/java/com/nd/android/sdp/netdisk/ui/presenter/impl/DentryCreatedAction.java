/*
 * Adds a newly created folder to the children cached for the directory on top of the presenter's
 * stack, then refreshes the view's list and tells the view about the new folder.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 新建的文件夹加入当前目录的缓存和列表
 */
class DentryCreatedAction implements Action1<NetDiskDentry> {

	final DentryStackPresenterImpl presenter;

	DentryCreatedAction(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(NetDiskDentry dentry) {
		NetDiskDentry current = presenter.getDentryStack().peek();
		List<NetDiskDentry> children = presenter.childrenCache.get(current);
		// The cached list is copied, not changed in place; a missing cache entry starts from an
		// empty list, so the new folder becomes the only child.
		children = children == null ? new ArrayList<NetDiskDentry>() : new ArrayList<>(children);
		children.add(dentry);
		presenter.childrenCache.put(current, children);
		presenter.view.setDentries(children);
		presenter.view.onDentryCreated(dentry);
	}
}
