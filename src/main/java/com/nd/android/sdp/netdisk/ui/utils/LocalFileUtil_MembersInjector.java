/*
 * Fills the context and userId fields of a LocalFileUtil from two Providers, asking each once for
 * each injected instance; the Long from userIdProvider is unboxed into the long field, so a null
 * value would throw.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalFileUtil_MembersInjector implements MembersInjector<LocalFileUtil> {
	private final Provider<Context> contextProvider;
	private final Provider<Long> userIdProvider;

	public LocalFileUtil_MembersInjector(final Provider<Context> contextProvider, final Provider<Long> userIdProvider) {
		// These asserts are checked only when assertions are enabled; otherwise a null provider
		// fails later at injectMembers.
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert userIdProvider != null;
		this.userIdProvider = userIdProvider;
	}

	@Override
	public void injectMembers(final LocalFileUtil instance) {
		// A null target throws NullPointerException before either provider is used.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.context = this.contextProvider.get();
		instance.userId = this.userIdProvider.get();
	}

	public static MembersInjector<LocalFileUtil> create(final Provider<Context> contextProvider, final Provider<Long> userIdProvider) {
		return new LocalFileUtil_MembersInjector(contextProvider, userIdProvider);
	}
}
