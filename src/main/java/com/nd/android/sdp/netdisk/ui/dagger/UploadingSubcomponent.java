/*
 * Activity-scoped child graph that injects an UploadingActivity with the presenter from
 * UploadingModule and returns that same activity.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;

import dagger.Subcomponent;

@Subcomponent(modules = { UploadingModule.class })
@ActivityScope
public interface UploadingSubcomponent {
	UploadingActivity inject(UploadingActivity _uploadingActivity);
}
