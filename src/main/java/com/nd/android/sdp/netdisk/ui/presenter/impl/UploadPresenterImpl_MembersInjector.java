/*
 * Fills UploadPresenterImpl's injected fields from three providers: the context, the
 * NetDiskManager and the LocalFileUtil. injectMembers delegates to injectFields, which reads each
 * provider once per call and assigns the fields in that order.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPresenterImpl_MembersInjector implements
		MembersInjector<UploadPresenterImpl> {

	private final Provider<Context> contextProvider;
	private final Provider<NetDiskManager> netDiskManagerProvider;
	private final Provider<LocalFileUtil> localFileUtilProvider;

	public UploadPresenterImpl_MembersInjector(final Provider<Context> contextProvider,
			final Provider<NetDiskManager> netDiskManagerProvider, final Provider<LocalFileUtil> localFileUtilProvider) {
		// Assertions are checked only when enabled, so a null provider may instead surface as a
		// NullPointerException at injection.
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert netDiskManagerProvider != null;
		this.netDiskManagerProvider = netDiskManagerProvider;
		assert localFileUtilProvider != null;
		this.localFileUtilProvider = localFileUtilProvider;
	}

	@Override
	public void injectMembers(final UploadPresenterImpl instance) {
		injectFields(instance);
	}

	public static MembersInjector<UploadPresenterImpl> create(
			final Provider<Context> contextProvider,
			final Provider<NetDiskManager> netDiskManagerProvider,
			final Provider<LocalFileUtil> localFileUtilProvider) {
		return new UploadPresenterImpl_MembersInjector(
				contextProvider,
				netDiskManagerProvider,
				localFileUtilProvider);
	}

	public void injectFields(final UploadPresenterImpl instance) {
		// A null target fails with an explicit message instead of a bare NullPointerException on
		// the first field assignment.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Fields are assigned directly, so they must stay non-private and the target must
			// remain in this package.
			instance.context = this.contextProvider.get();
			instance.netDiskManager = this.netDiskManagerProvider.get();
			instance.localFileUtil = this.localFileUtilProvider.get();
		}
	}
}
