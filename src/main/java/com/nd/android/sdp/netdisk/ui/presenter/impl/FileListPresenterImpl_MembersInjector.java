/*
 * Fills the netDiskManager field of a FileListPresenterImpl from a Provider, calling get once for
 * each injected instance, so nothing is cached between injections.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListPresenterImpl_MembersInjector implements MembersInjector<FileListPresenterImpl> {
	private final Provider<NetDiskManager> netDiskManagerProvider;

	public FileListPresenterImpl_MembersInjector(final Provider<NetDiskManager> netDiskManagerProvider) {
		// This assert is checked only when assertions are enabled; otherwise a null provider fails
		// later at injectMembers.
		assert netDiskManagerProvider != null;
		this.netDiskManagerProvider = netDiskManagerProvider;
	}

	@Override
	public void injectMembers(final FileListPresenterImpl instance) {
		// A null target throws NullPointerException before the provider is asked.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.netDiskManager = this.netDiskManagerProvider.get();
	}

	public static MembersInjector<FileListPresenterImpl> create(final Provider<NetDiskManager> netDiskManagerProvider) {
		return new FileListPresenterImpl_MembersInjector(netDiskManagerProvider);
	}
}
