/*
 * Callbacks for a media conference. The nested interfaces carry the one-off results of creating
 * and joining. The outer methods report leaving, participants joining, leaving, changing status or
 * muting video, mode changes and invite results.
 */
package com.nd.android.video.sdk.event;

import com.nd.android.video.sdk.model.ParticipantModel;

/**
 * 媒体会议的事件
 */
public interface IConfEvent {

    interface ICreatConf {
        void onCreatConfEvent(int resultCode, String uri, String confNum);
    }

    interface IJoinConf {
        void onJoinConfEvent(int result);
    }

    void onLeaveConfEvent(String curConfId);

    void onPartpJoinedEvent(ParticipantModel particpantInfo);

    void onFirstRemoteVideoDecoded(ParticipantModel particpantInfo);

    void onPartpLeaveEvent(ParticipantModel particpantInfo);

    void onPartpInviteEvent(int result);

    void onConfModeChangedEvent(int mode);

    void onPartpStatusChangedEvent(ParticipantModel particpantInfo);

    void onPartpMuteVideoEvent(ParticipantModel particpantInfo, boolean mute);
}
