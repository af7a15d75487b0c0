package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
	private final AppModule module;

	public AppModule_ProvideApplicationContextFactory(final AppModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Context get() {
		Context provided = module.provideApplicationContext();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<Context> create(final AppModule module) {
		return new AppModule_ProvideApplicationContextFactory(module);
	}
}
