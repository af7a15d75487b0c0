/*
 * Turns one participant's media flags into the matching video grid cell and tells callers whether
 * an existing cell still fits. getView and isSameLayout test the flags in the same order: video
 * state first, then video availability, then audio state. A cell built by getView in the first two
 * cases is therefore recognised by isSameLayout. The participant model is set by the base class
 * factory and is read by both methods without a null check.
 */
package com.nd.conference.bean.vc;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.conference.presenter.IVideoConferenceShowPresenter;
import com.nd.conference.views.videocell.BaseVideo4DisplayLayout;
import com.nd.conference.views.videocell.BaseVideoCellLayout;
import com.nd.conference.views.videocell.VideoCell4OnAudioLayout;
import com.nd.conference.views.videocell.VideoCell4OnClosedCameraLayout;
import com.nd.conference.views.videocell.VideoCell4OnVideoLayout;
import com.nd.video.utils.DebugUtils;

public class ConferenceVideoDisplayData extends BaseConferenceVideoData {
	private static final String TAG = "ConferenceVideoDisplayData";
    private ParticipantModel ParticipantModel;
    public ParticipantModel getParticipantModel() {
        return ParticipantModel;
    }
    public void setParticipantModel(ParticipantModel paticipantModel) {
        this.ParticipantModel = paticipantModel;
    }
	@Override
	public BaseVideoCellLayout getView(Context context,IVideoConferenceShowPresenter presenter) {
		//显示不同的View
		BaseVideo4DisplayLayout mBaseVideo4DisplayLayout;
		DebugUtils.logd(TAG,"isAudioState="+ParticipantModel.isAudioState()+",isVideoState="+ParticipantModel.isVideoState()+ ",isVideoAvailable=" + ParticipantModel.isVideoAvailable());
		//显示视频
		if (ParticipantModel.isVideoState()) {
			DebugUtils.logd(TAG,"VideoCell4OnVideoLayout");
			mBaseVideo4DisplayLayout = new VideoCell4OnVideoLayout(context,this,presenter);
		} else if(ParticipantModel.isVideoAvailable()) {
			//只显示音频图片+姓名
			DebugUtils.logd(TAG,"VideoCell4OnAudioLayout");
			mBaseVideo4DisplayLayout = new VideoCell4OnAudioLayout(context,this,presenter);
		} else if (ParticipantModel.isAudioState()) {
			//显示摄像头关闭
			DebugUtils.logd(TAG,"VideoCell4OnClosedCameraLayout");
			mBaseVideo4DisplayLayout = new VideoCell4OnClosedCameraLayout(context,this,presenter);
		} else {
			// With no video or audio flag set, the closed-camera cell is still built, so getView
			// never returns null.
			mBaseVideo4DisplayLayout = new VideoCell4OnClosedCameraLayout(context,this,presenter);
		}
		return mBaseVideo4DisplayLayout;
	}

	@Override
	public boolean isSameLayout(ViewGroup newView) {
		boolean isEqual;
		if (ParticipantModel.isVideoState()) {
			isEqual = newView instanceof VideoCell4OnVideoLayout;
		} else if(ParticipantModel.isVideoAvailable()) {
			isEqual = newView instanceof VideoCell4OnAudioLayout;
		} else {
			// Here the closed-camera cell counts as a match only while audio state is set; with
			// all three flags false the result is false, so a caller comparing views treats them
			// as different.
			isEqual = ParticipantModel.isAudioState() && newView instanceof VideoCell4OnClosedCameraLayout;
		}
		return isEqual;
	}
	
	@Override
	public void recycle() {
		if (null != ParticipantModel) {
			
		}
	}
	
}
