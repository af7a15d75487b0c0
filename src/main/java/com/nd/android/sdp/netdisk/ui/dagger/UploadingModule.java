/*
 * Binds FilePresenter for the uploading screen to an UploadingPresenterImpl built around the
 * activity passed in when the module is created. @ActivityScope lets one subcomponent instance
 * reuse a single presenter.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class UploadingModule {

	private final UploadingActivity activity;

	public UploadingModule(UploadingActivity activity) {
		this.activity = activity;
	}

	@Provides
	@ActivityScope
	public FilePresenter providePresenter() {
		return new UploadingPresenterImpl(activity);
	}

}
