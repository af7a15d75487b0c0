/*
 * Controls one point-to-point media call. It covers init and uninit around the call, calling or
 * answering, hanging up, mute and speaker, camera state, and placing local and remote video views.
 * Events go to the registered ITelCallEvent listeners.
 */
package com.nd.android.video.sdk.manager;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.video.sdk.event.ITelCallEvent;

/**
 * 点对点媒体通话
 */
public interface ITelCallManager {

    void init(boolean isVideo, IInitListener listener);

    void uninit(boolean isVideo);

    /**
     * @return false 呼叫没有发出
     */
    boolean call(String number, String name, String peerName, boolean isVideo, String sessionId);

    /**
     * 接听对方的来电
     */
    void answer(String number);

    void term();

    void didTerm();

    boolean isCalling();

    boolean isTalking();

    void setMute(boolean mute);

    boolean isMute();

    void setSpeaker(boolean on);

    boolean isSpeaker();

    boolean isCameraAvailable();

    boolean isPeerCameraAvailable();

    /**
     * index is the position among parent's children at which the video view goes.
     */
    void localPreview(ViewGroup parent, RelativeLayout.LayoutParams params, int index, boolean onTop);

    void remotePreview(ViewGroup parent, RelativeLayout.LayoutParams params, int index, boolean onTop);

    void addTelCallListener(ITelCallEvent listener);

    void removeTelCallListener(ITelCallEvent listener);
}
