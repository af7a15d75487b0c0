/*
 * Describes one conference participant: a fixed username and uri, a changeable audio or video
 * state, and an optional render view. setSuperView creates and places that view, and stopRender
 * detaches it.
 */
package com.nd.android.video.sdk.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.video.sdk.event.INduidRule;

/**
 * 媒体会议中的一个成员：媒体号码、状态与其视频画面
 */
public class ParticipantModel {

    /**
     * These are the confState values, and any other value counts as neither video nor audio state.
     */
    public static final int STATE_AUDIO = 1;
    public static final int STATE_VIDEO = 2;

    private final String username;
    private final String userUri;
    private int confState;
    private boolean videoAvailable;
    private View renderView;

    public ParticipantModel(String username, String userUri, int confState, boolean videoAvailable) {
        this.username = username;
        this.userUri = userUri;
        this.confState = confState;
        this.videoAvailable = videoAvailable;
    }

    public String getUsername() {
        return username;
    }

    public String getUserUri() {
        return userUri;
    }

    public int getConfState() {
        return confState;
    }

    public void setConfState(int confState) {
        this.confState = confState;
    }

    public boolean isVideoState() {
        return confState == STATE_VIDEO;
    }

    public boolean isAudioState() {
        return confState == STATE_AUDIO;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public String getNdUid(INduidRule rule) {
        // With no rule, the username is returned unchanged.
        return rule == null ? username : rule.getNduid(username);
    }

    /**
     * 把成员的视频画面放进superView
     */
    public void setSuperView(ViewGroup superView) {
        // Any earlier render view is detached first, so a participant shows in only one parent.
        stopRender();
        renderView = new standin.MediaEngine().createRenderView(superView.getContext());
        // The new view fills superView.
        superView.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean rotateRenderView(int windowRotation) {
        if (renderView == null) {
            // With no render view there is nothing to rotate.
            return false;
        }
        renderView.setRotation(windowRotation);
        return true;
    }

    public void stopRender() {
        // Only a view attached to a ViewGroup is removed, and the reference is dropped either way.
        if (renderView != null && renderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        renderView = null;
    }

    public View getRenderView(Context context) {
        // Returns the view made by the last setSuperView, or null before any or after stopRender.
        return renderView;
    }
}
