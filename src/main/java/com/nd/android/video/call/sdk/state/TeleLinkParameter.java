/*
 * Holds the state of one call link: which side started it, the shared session id, the peer, the
 * call type, and flags and values set during the call. The no-argument constructor serves the
 * caller and creates a random session id, while the callee passes in the caller's id instead.
 */
package com.nd.android.video.call.sdk.state;

import com.nd.android.video.call.sdk.state.bean.TeleUser;

import java.util.UUID;

/**
 * 信令链路信息
 *
 */
public class TeleLinkParameter {
	public static final int AUDIO_TYPE = 1;
	public static final int VIDEO_TYPE = 2;

	private String sessionid;
	private String peerCallId;
	private TeleUser peerUser;
	private int		callType;
	private boolean isCaller;
	private boolean isBusy = false;
	/**
	 * Zero until set; clearLink updates the media record only when this is nonzero.
	 */
	private  int record_id;
	/**
	 * Zero means no start time, which clearLink turns into a call duration of 0.
	 */
	private long		startMs=0;
	private String hid;

	// 主叫方，生成新的会话id
	public TeleLinkParameter() {
		sessionid = UUID.randomUUID().toString();//生成随机id
		isCaller = true;
	}

	// 被叫方，沿用对方的会话id
	public TeleLinkParameter(String sessionid) {
		this.sessionid = sessionid;
		isCaller = false;
	}

	public int getRecord_id() {
		return record_id;
	}

	public void setRecord_id(int record_id) {
		this.record_id = record_id;
	}

	public void setCallInfo(String peerCallId,
							TeleUser peerUser, int callType) {
		this.peerCallId = peerCallId;
		this.peerUser = peerUser;
		this.callType = callType;

	}

	public void setCallInfo(String peerCallId,
							TeleUser peerUser) {
		this.peerCallId = peerCallId;
		this.peerUser = peerUser;
	}

	public boolean isCaller() {
		return isCaller;
	}

	public String getPeerCallId() {
		return peerCallId;
	}


	public TeleUser getPeerUser() {
		return peerUser;
	}

	public int getCallType() {
		return callType;
	}

	public String getSessionid() {
		return sessionid;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy)
	{
		this.isBusy = isBusy;
	}

	public boolean isVideo(){
		// Any callType other than 2, including the unset 0, counts as not video.
		return callType == VIDEO_TYPE;
	}

	public long getStartMs() {
		return startMs;
	}
	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setStartMs(long startMs) {
		this.startMs = startMs;
	}
}
