/*
 * Helpers that check whether a peer id is the current user and turn a digit-only user name into an
 * int id, using -1 on failure.
 */
package com.nd.android.video.agora.util;

import android.text.TextUtils;

import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.util.DebugUtils;

public class AgoraUtil {

	public static boolean isMyOwn(String peerUid) {
		if (TextUtils.isEmpty(peerUid)) {
			DebugUtils.loge(DebugUtils.AGORA_SDK_ADAPTER, "error peerUid is null");
			return false;
		} else {
			String curUid = MultimediaManager.getInstance().getUserId();
			if (curUid.equals(peerUid)) {
				return true;
			}
		}
		return false;
	}
	
	public static int getAgoraUserId(String username){
		int usrId = -1;
		if(username != null){
			// Only digits pass, so parsing fails only on overflow, e.g. "3000000000" exceeds int
			// and yields -1; null input also yields -1 without logging.
			if( username.matches("[0-9]+") ){
				try {
					usrId = Integer.parseInt(username);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return -1;
				}
			} else {
				usrId = -1;
				DebugUtils.loge(DebugUtils.AGORA_SDK_ADAPTER, "error username no digital:" + username);
			}
		}
		
		return usrId;
	}
	
}
