/*
 * Backs a grid of four participant video tiles. Participants enter dataSource through
 * setDataSource or addParticipantModel, and both keep it at four entries or fewer. Removals match
 * on user URI, and updates copy only the conference state onto the stored model. getView fills
 * each slot with a VideoConferenceListItemView and hands it the stored width, height and callback.
 * Most mutators call notifyDataSetChanged so the grid redraws, but setDataSource does not.
 */
package com.nd.conference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.model.ParticipantModel;
import com.nd.conference.views.VideoConferenceListItemView;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticipantsGridViewAdapter extends BaseAdapter {
	
	private static final String TAG = "ParticipantsGridViewAdapter";
	
	public static interface Callback {
		void clickBeginSyn();
	}
	
	/**
	 * Holds up to four models, with the cap enforced by setDataSource and addParticipantModel;
	 * getView treats positions past its size as empty tiles.
	 */
	private List<ParticipantModel> dataSource = new ArrayList<ParticipantModel>();
	private LayoutInflater mInflater = null;
	private Context ctx;
	private String username;
	private int confId;
	private boolean isVideo;
	/**
	 * mHigh and mWidth are passed to every tile; the first constructor leaves both at 0.
	 */
	private int mHigh;
	private int mWidth;
	private boolean isFront = true;
	private Callback mCallback;  
	private boolean mFloatWin;
	private boolean mShowPress;
	
	/**
	 * Leaves width, height and callback unset, and mFloatWin false.
	 */
	public ParticipantsGridViewAdapter(Context ctx, String username, boolean isVideo, int confId){
		this.ctx = ctx;
		this.username = username;
		this.isVideo = isVideo;
		this.confId = confId;
		mInflater = LayoutInflater.from(this.ctx);
	}
	
	public ParticipantsGridViewAdapter(Context ctx, String username, boolean isVideo, int confId
			, int showWidth, int showHigh, boolean isFloatWin){
		this.ctx = ctx;
		this.username = username;
		this.isVideo = isVideo;
		this.confId = confId;
		mHigh = showHigh;
		mWidth = showWidth;
		mFloatWin = isFloatWin;
		mInflater = LayoutInflater.from(this.ctx);
	}
	
	public ParticipantsGridViewAdapter(Context ctx, String username, boolean isVideo, int confId
			, int showWidth, int showHigh, boolean isFloatWin, Callback callback){
		this.ctx = ctx;
		this.username = username;
		this.isVideo = isVideo;
		this.confId = confId;
		mHigh = showHigh;
		mWidth = showWidth;
		mCallback = callback;
		mFloatWin = isFloatWin;
		mInflater = LayoutInflater.from(this.ctx);
	}
	
	//视频翻转
	public void rotateCamera(int windowRotation) {
		// Finds the local user's model by comparing its username with the adapter's username,
		// redraws only when rotateRenderView reports true, and stops at the first match.
		for(ParticipantModel data : dataSource) {
			if(data.getUsername().equals(this.username)) {
				if(data.rotateRenderView(windowRotation)) {
					this.notifyDataSetChanged();
				}
				
				break;
			}
		}
	}
	
	public void setShowPress(boolean isShowPress) {
		mShowPress = isShowPress;
		this.notifyDataSetChanged();
	}
	
	public void setVewSize(int size) {
		 // Only the height changes; the width keeps its constructor value.
		 mHigh = size;
		 this.notifyDataSetChanged();
	}
	
	public String getUsername() {
		return this.username;
	}
	
	public int getConfId() {
		return this.confId;
	}
	
	public boolean isVideo() {
		return this.isVideo;
	}
	
	public List<ParticipantModel> getDataSource() {
		// Returns the adapter's own list, so changes a caller makes here reach getView without
		// triggering a redraw.
		return this.dataSource;
	}
	
	public void setDataSource(List<ParticipantModel> participants) {
		// Appends instead of replacing, ignores null, and takes at most the first four entries,
		// e.g. six participants give subList(0, 4), indices 0 to 3.
		if(null != participants) {
			if (participants.size() < 5) {
				dataSource.addAll(participants);
			} else {
				dataSource.addAll(participants.subList(0, 4));
			}
		}
	}
	
	public boolean addParticipantModel(ParticipantModel participant) {
		// A size above 3 means four tiles are already filled, so the method returns false and
		// requests no video.
		if(dataSource.size() > 3) {
			return false;	
		} else {
			//每次更新后都需要请求其视频数据
			MultimediaManager.getInstance().getmConfManager().requestVideo(participant);
			dataSource.add(participant);
			this.notifyDataSetChanged();
			
			return true;
		}
	}
	
	public void removeParticipantModel(ParticipantModel participant) {
		if(null != participant) {
			for(ParticipantModel parModel : dataSource) {
				if(parModel.getUserUri().equals(participant.getUserUri())) {
					// Removing the entry ends the loop at once through break, so the for-each
					// iterator is not advanced over the changed list.
					dataSource.remove(parModel);
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public void updateParticipantModel(ParticipantModel participant) {
		for(ParticipantModel parModel : dataSource) {
			if(parModel.getUserUri().equals(participant.getUserUri())) {
				// Only the conference state is copied; the list still redraws even when no URI
				// matches.
				parModel.setConfState(participant.getConfState());
				break;
			}
		}
		
		this.notifyDataSetChanged();
	}
	
	public void showRenderView() {
		for(ParticipantModel data : dataSource) {
		}
	}
	
	public void resumeRender() {
		DebugUtils.logd(TAG, "resumeRender");
		
		for(ParticipantModel data : dataSource) {
			data.stopRender();
		}
		
		this.notifyDataSetChanged();
	}
	
	public void stopRender() {
		DebugUtils.logd(TAG, "stopRender");
		
		for(ParticipantModel data : dataSource) {
			data.stopRender();
		}
	}
	
	public void startCamera(boolean isStart) {
		if(isVideo) {
		}
	}

	@Override
	public int getCount() {
		// Fixed at four, so the grid always lays out four tiles whatever dataSource holds.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParticipantModel data = null;
		int realityCount = dataSource.size();
		// Positions past the list get a null model, e.g. with two participants, positions 2 and 3
		// receive null.
		if(position < realityCount) {
			data = dataSource.get(position);
		}	
		
		VideoConferenceListItemView view = null;
		if(convertView == null) {
			view = new VideoConferenceListItemView(this.ctx);
		} else {
			// The cast holds because this adapter only ever creates VideoConferenceListItemView.
			view = (VideoConferenceListItemView)convertView;
		}
		
		// setData runs only when the position equals the parent's current child count, e.g.
		// position 2 with two children already present; on other calls the view is returned
		// unchanged.
		if(parent.getChildCount() == position) {
			DebugUtils.logd(TAG, "getView mWidth:" + mWidth 
					+ "; mHigh:" + mHigh + "; mFloatWin:" + mFloatWin+ "; mShowPress:" + mShowPress);	
			view.setData(data, mWidth, mHigh, mCallback);
		}
		
		
		return view;
	}	
}
