/*
 * Holds the link state for one conference: its id, a random session id, the invite bookkeeping
 * maps keyed by target user id, and media record states keyed by recipient user. The invite maps
 * are synchronized wrappers, and their getters return the live maps, so callers share and change
 * the same instances. The record map is a plain HashMap that stays null until addRecodeId first
 * runs.
 */
package com.nd.android.conf.sdk.comm;

import com.nd.conference.bean.MediaRecordsState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ConfLinkParameter {
    /**
     * 是否至少一般受邀者回复
     */
    boolean mRcvRsp = false;
    /**
     * 保存正在邀请的用户情况：用户id，以及邀请计时器.
     */
    Map<String /*mToUid*/, InviteTimerTask> mInviteUsers = Collections.synchronizedMap(new HashMap<String, InviteTimerTask>());

    /**
     * 保存邀请历史.
     */
    Map<String /*mToUid*/, Integer> mInviteHistory = Collections.synchronizedMap(new HashMap<String, Integer>());
    HashMap<String, MediaRecordsState> mediaRecordsStates;

    int conference_id;

    String sessionId;

    public ConfLinkParameter(int conference_id) {
        this.conference_id = conference_id;
        // Each instance gets a new random UUID, so every link object has its own session id.
        sessionId = UUID.randomUUID().toString();
    }

    public int getConference_id() {
        return conference_id;
    }

    /**
     * Entries are keyed by getTo_user(), so a later state for the same user replaces the earlier
     * one; a null list throws.
     */
    public void addRecodeId(ArrayList<MediaRecordsState> datas){
        if (mediaRecordsStates==null){
            mediaRecordsStates = new HashMap<>();
        }
        for (int i = 0; i <datas.size() ; i++) {
            mediaRecordsStates.put(datas.get(i).getTo_user(),datas.get(i));
        }
    }
    /**
     * Returns 0 when no records were ever added or when the uid has no entry.
     */
    public int getRecodeId(String uid){
        if (mediaRecordsStates != null && mediaRecordsStates.containsKey(uid)){
            return mediaRecordsStates.get(uid).getRecord_id();
        }else {
            return 0;
        }
    }

    /**
     * Returns null until addRecodeId has been called at least once.
     */
    public HashMap<String, MediaRecordsState> getMediaRecordsStates() {
        return mediaRecordsStates;
    }

    public Map<String, InviteTimerTask> getmInviteUsers() {
        return mInviteUsers;
    }

    public Map<String, Integer> getmInviteHistory() {
        return mInviteHistory;
    }
}
