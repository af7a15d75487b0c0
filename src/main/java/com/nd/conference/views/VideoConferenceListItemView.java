/*
 * List cell that shows either a participant's live video or a camera-off overlay. initView
 * inflates the item layout into this view and looks up the video container, the outer view and the
 * overlay. setData then sets the outer height and chooses what to show from the ParticipantModel.
 * A null model blanks the cell, a model with video attaches the video container to it, and a model
 * without video clears the container and shows the overlay.
 */
package com.nd.conference.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.justalk.cloud.sample.android.R;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.conference.adapter.ParticipantsGridViewAdapter;
import com.nd.video.utils.DebugUtils;

public class VideoConferenceListItemView extends RelativeLayout {
	private ParticipantsGridViewAdapter.Callback mCallback;
	private RelativeLayout videoRL; 
	private RelativeLayout mainRL; 
	private RelativeLayout mCloseCamera;
	private static final String TAG = "VideoConferenceListItemView"; 
	private ParticipantModel mModel;
	/**
	 * Only the one-argument constructor sets mContext.
	 */
	private Context mContext;
	public VideoConferenceListItemView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	
	public VideoConferenceListItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public VideoConferenceListItemView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		// attachToRoot=true adds the inflated views as children of this view, which is what lets
		// findViewById on this find them.
		LayoutInflater.from(context).inflate(R.layout.conf_conference_item_info, this, true);
		videoRL = (RelativeLayout) this.findViewById(R.id.part_info);	
		mainRL = (RelativeLayout) this.findViewById(R.id.main_view);
		mCloseCamera = (RelativeLayout) this.findViewById(R.id.rl_surface);
	}
	
	public void setData(ParticipantModel model, int width,int  high,ParticipantsGridViewAdapter.Callback callback) {
		mModel = model;
		mCallback = callback;
		// The cast assumes mainRL's parent is a RelativeLayout. Only the height is applied; the
		// width argument is not used here.
		LayoutParams params = (LayoutParams) mainRL.getLayoutParams();
		params.height = high;
		mainRL.setLayoutParams(params);
		// A null model hides both layers and drops any attached video views, so a recycled cell
		// shows nothing stale.
		if(mModel == null) {
			videoRL.setVisibility(INVISIBLE);
			videoRL.removeAllViews();
			mCloseCamera.setVisibility(INVISIBLE);
		}else {
			DebugUtils.logd("VideoConferenceListItemView", "setData user:" + model.getUsername() + "; status:" + model.getConfState());
			if(mModel.isVideoState()) {
				videoRL.setVisibility(VISIBLE);
				mCloseCamera.setVisibility(INVISIBLE);
				// The video container is handed to the model, which takes charge of placing its
				// video view inside it.
				model.setSuperView(videoRL);
			}else {
				// Children are removed before the overlay is shown, so a previous participant's
				// video view does not stay inside this cell.
				videoRL.removeAllViews();
				videoRL.setVisibility(INVISIBLE);
				mCloseCamera.setVisibility(VISIBLE);
			}
		}
	}
	
	public ParticipantModel getModel() {
		return mModel;
	}
	
}
