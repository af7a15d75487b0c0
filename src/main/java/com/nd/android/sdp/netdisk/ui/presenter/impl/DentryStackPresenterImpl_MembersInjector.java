/*
 * Fills the netDiskManager field of a DentryStackPresenterImpl from a Provider, and asks the
 * provider once for each injection, so each presenter receives whatever the provider returns at
 * that moment.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DentryStackPresenterImpl_MembersInjector implements MembersInjector<DentryStackPresenterImpl> {
	private final Provider<NetDiskManager> netDiskManagerProvider;

	public DentryStackPresenterImpl_MembersInjector(final Provider<NetDiskManager> netDiskManagerProvider) {
		// This assert runs only when Java assertions are enabled; otherwise a null provider shows
		// up later as a NullPointerException in injectMembers.
		assert netDiskManagerProvider != null;
		this.netDiskManagerProvider = netDiskManagerProvider;
	}

	@Override
	public void injectMembers(final DentryStackPresenterImpl instance) {
		// A null instance is rejected before the provider is asked for a value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.netDiskManager = this.netDiskManagerProvider.get();
	}

	public static MembersInjector<DentryStackPresenterImpl> create(final Provider<NetDiskManager> netDiskManagerProvider) {
		return new DentryStackPresenterImpl_MembersInjector(netDiskManagerProvider);
	}
}
