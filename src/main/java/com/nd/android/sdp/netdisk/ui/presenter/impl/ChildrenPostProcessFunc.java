/*
 * Reduces a directory-and-children pair to the children whose type resolves to Directory, and
 * keeps the pair's directory unchanged.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.util.Pair;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 目录选择只列出文件夹
 */
class ChildrenPostProcessFunc implements Func1<Pair<NetDiskDentry, List<NetDiskDentry>>, Pair<NetDiskDentry, List<NetDiskDentry>>> {

	final DentryStackPresenterImpl presenter;

	ChildrenPostProcessFunc(DentryStackPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public Pair<NetDiskDentry, List<NetDiskDentry>> call(Pair<NetDiskDentry, List<NetDiskDentry>> pair) {
		// A new list is built instead of removing items from pair.second, so the incoming list is
		// left untouched; an empty input, or one with no folders, gives an empty list.
		List<NetDiskDentry> directories = new ArrayList<>();
		for (NetDiskDentry child : pair.second) {
			if (DentryType.fromDentry(child) == DentryType.Directory) {
				directories.add(child);
			}
		}
		return Pair.create(pair.first, directories);
	}
}
