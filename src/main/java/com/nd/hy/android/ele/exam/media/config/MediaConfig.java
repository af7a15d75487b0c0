/*
 * Holds what MediaPlayHelper needs to play one media: the activity, the id of the container view,
 * the resource with its addresses, and a cover view to hide. A Builder fills a single instance
 * field by field. build returns that same instance, so setting more values on the builder
 * afterwards changes the config already built. Fields left unset stay null or 0.
 */
package com.nd.hy.android.ele.exam.media.config;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.ele.exam.media.model.MediaResource;

/**
 * What to play, and where: the page, the container's id and the cover to hide.
 */
public class MediaConfig {

    private FragmentActivity mFragmentActivity;
    /**
     * This is a view id looked up in the activity, not a view; MediaPlayHelper adds the video view
     * to that container.
     */
    private int mFlMediaId;
    private MediaResource mMediaResource;
    private View mCoverView;
    private String mAudioCtrBarPluginPath;

    public FragmentActivity getFragmentActivity() {
        return mFragmentActivity;
    }

    public int getFlMediaId() {
        return mFlMediaId;
    }

    public MediaResource getMediaResource() {
        return mMediaResource;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public static class Builder {
        private final MediaConfig mConfig = new MediaConfig();

        public Builder setFragmentActivity(FragmentActivity activity) {
            mConfig.mFragmentActivity = activity;
            return this;
        }

        public Builder setFlMediaId(int flMediaId) {
            mConfig.mFlMediaId = flMediaId;
            return this;
        }

        public Builder setMediaResource(MediaResource mediaResource) {
            mConfig.mMediaResource = mediaResource;
            return this;
        }

        public Builder setCoverView(View coverView) {
            mConfig.mCoverView = coverView;
            return this;
        }

        public Builder setAudioCtrBarPluginPath(String path) {
            mConfig.mAudioCtrBarPluginPath = path;
            return this;
        }

        public MediaConfig build() {
            return mConfig;
        }
    }
}
