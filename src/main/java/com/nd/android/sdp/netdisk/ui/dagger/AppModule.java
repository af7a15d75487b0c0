/*
 * Supplies the app-wide singletons: the shared NetDiskManager instance, its DAO as the thumbnail
 * provider, the current user's id, the application context under the name application_context, and
 * one LocalFileUtil.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class AppModule {

	@Singleton
	@Provides
	public NetDiskManager provideSdk() {
		return NetDiskManager.instance;
	}

	@Singleton
	@Provides
	public DentryThumbnailProvider provideNetDiskApi() {
		return NetDiskManager.instance.getNetDiskDao();
	}

	@Singleton
	@Provides
	public long provideUserId() {
		// Because of @Singleton this is evaluated once, at first request, and later requests reuse
		// that id even if the signed-in user changes.
		return UCManager.getInstance().getCurrentUser().getUser().getUid();
	}

	@Named("application_context")
	@Singleton
	@Provides
	public Context provideApplicationContext() {
		return AppFactory.instance().getApplicationContext();
	}

	@Singleton
	@Provides
	public LocalFileUtil provideLocalFileUtil() {
		return new LocalFileUtil();
	}
}
