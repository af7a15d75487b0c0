/*
 * Maps a media number to a user uid, and ParticipantModel.getNdUid applies it.
 */
package com.nd.android.video.sdk.event;

/**
 * 由媒体号码得到用户uid
 */
public interface INduidRule {

    String getNduid(String telno);
}
