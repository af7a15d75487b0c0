/*
 * Factory that asks UploadingModule for the FilePresenter on each get. It keeps no instance
 * itself, so each get builds a new UploadingPresenterImpl through the module.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;

import dagger.internal.Factory;

public final class UploadingModule_ProvidePresenterFactory implements
		Factory<FilePresenter> {

	private final UploadingModule module;

	public UploadingModule_ProvidePresenterFactory(final UploadingModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public FilePresenter get() {
		return providePresenter();
	}

	public static Factory<FilePresenter> create(final UploadingModule module) {
		return new UploadingModule_ProvidePresenterFactory(module);
	}

	/**
	 * A null from the module raises a NullPointerException here rather than reaching the activity.
	 */
	public FilePresenter providePresenter() {
		FilePresenter provided = module.providePresenter();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}
}
