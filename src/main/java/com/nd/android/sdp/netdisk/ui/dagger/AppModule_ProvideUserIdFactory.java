/*
 * Boxes the primitive user id from AppModule.provideUserId into a Long Factory. get re-reads the
 * current user on every call because this factory stores nothing.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import dagger.internal.Factory;

public final class AppModule_ProvideUserIdFactory implements Factory<Long> {
	private final AppModule module;

	@Override
	public Long get() {
		return provideUserId();
	}

	public AppModule_ProvideUserIdFactory(AppModule module) {
		assert module != null;
		this.module = module;
	}

	public Long provideUserId() {
		Long provided = module.provideUserId();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<Long> create(AppModule module) {
		return new AppModule_ProvideUserIdFactory(module);
	}
}
