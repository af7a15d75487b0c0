/*
 * Adapts AppModule.provideSdk to a Factory of NetDiskManager, returning the module's shared
 * instance and failing fast with a NullPointerException if that instance is null.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.internal.Factory;

public final class AppModule_ProvideSdkFactory implements Factory<NetDiskManager> {
	private final AppModule module;

	@Override
	public NetDiskManager get() {
		return provideSdk();
	}

	public AppModule_ProvideSdkFactory(AppModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * A null here means NetDiskManager.instance was null at the moment of the call.
	 */
	public NetDiskManager provideSdk() {
		NetDiskManager provided = module.provideSdk();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<NetDiskManager> create(AppModule module) {
		return new AppModule_ProvideSdkFactory(module);
	}
}
