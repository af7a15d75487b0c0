/*
 * Exposes AppModule.provideNetDiskApi as a Factory of DentryThumbnailProvider. This factory keeps
 * no instance itself, so every get calls the module again.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;

import dagger.internal.Factory;

public final class AppModule_ProvideNetDiskApiFactory implements Factory<DentryThumbnailProvider> {
	private final AppModule module;

	public AppModule_ProvideNetDiskApiFactory(AppModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public DentryThumbnailProvider get() {
		return provideNetDiskApi();
	}

	public static Factory<DentryThumbnailProvider> create(AppModule module) {
		return new AppModule_ProvideNetDiskApiFactory(module);
	}

	public DentryThumbnailProvider provideNetDiskApi() {
		DentryThumbnailProvider provided = module.provideNetDiskApi();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
}
