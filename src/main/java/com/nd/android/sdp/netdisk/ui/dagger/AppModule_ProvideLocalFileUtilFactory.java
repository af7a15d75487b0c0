/*
 * Wraps AppModule.provideLocalFileUtil as a Factory. get delegates to provideLocalFileUtil, which
 * calls the module and turns a null result into a NullPointerException instead of passing it on.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.internal.Factory;

public final class AppModule_ProvideLocalFileUtilFactory implements Factory<LocalFileUtil> {

	private final AppModule module;

	public AppModule_ProvideLocalFileUtilFactory(final AppModule module) {
		// The assert runs only when assertions are enabled; otherwise a null module fails at the
		// first get.
		assert module != null;
		this.module = module;
	}

	@Override
	public LocalFileUtil get() {
		return this.provideLocalFileUtil();
	}

	public static Factory<LocalFileUtil> create(final AppModule module) {
		return new AppModule_ProvideLocalFileUtilFactory(module);
	}

	public LocalFileUtil provideLocalFileUtil() {
		LocalFileUtil provided = module.provideLocalFileUtil();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

}
