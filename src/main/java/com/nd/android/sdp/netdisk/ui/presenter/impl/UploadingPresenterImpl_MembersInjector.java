package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the netDiskManager field of an UploadingPresenterImpl from a Provider, calling get once
 * for each injected instance, so each presenter holds whatever the provider returned at that
 * moment.
 */
public final class UploadingPresenterImpl_MembersInjector implements MembersInjector<UploadingPresenterImpl> {
	private final Provider<NetDiskManager> netDiskManagerProvider;

	public UploadingPresenterImpl_MembersInjector(final Provider<NetDiskManager> netDiskManagerProvider) {
		// This assert is checked only when assertions are enabled; otherwise a null provider fails
		// later at injectMembers.
		assert netDiskManagerProvider != null;
		this.netDiskManagerProvider = netDiskManagerProvider;
	}

	@Override
	public void injectMembers(final UploadingPresenterImpl instance) {
		// A null target throws NullPointerException before the provider is used.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.netDiskManager = this.netDiskManagerProvider.get();
	}

	public static MembersInjector<UploadingPresenterImpl> create(final Provider<NetDiskManager> netDiskManagerProvider) {
		return new UploadingPresenterImpl_MembersInjector(netDiskManagerProvider);
	}
}
