/*
 * Holds the settings VideoContentView reads: the activity, the content text, the rich text
 * display, the media load listener and the audio control-bar plugin path. The Builder collects
 * values through chained setters, and build copies them into a new config through apply; the
 * config itself has only getters. Unset values stay null. VideoContentView needs at least the
 * activity and the content, because it inflates its layout with the activity and calls matches on
 * the content.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.view.richtext.RichTextDisplay;

public class VideoViewConfig {

    private FragmentActivity mFragmentActivity;
    private String           mContent;
    private RichTextDisplay  mRichTextDisplay;

    /**
     * Passed on to the media card, which reports the assigned frame id to it; it may be null.
     */
    private MediaViewLoadListener mMediaViewLoadListener;

    /**
     * Only audio cards receive this path, and a null value is passed on unchanged.
     */
    private String mAudioCtrBarPluginPath;

    public FragmentActivity getFragmentActivity() {
        return mFragmentActivity;
    }

    public String getContent() {
        return mContent;
    }

    public MediaViewLoadListener getMediaViewLoadListener() {
        return mMediaViewLoadListener;
    }

    public String getAudioCtrBarPluginPath() {
        return mAudioCtrBarPluginPath;
    }

    public RichTextDisplay getRichTextDisplay() {
        return mRichTextDisplay;
    }

    public static class Builder {
        private FragmentActivity mFragmentActivity;
        private String           mContent;
        private MediaViewLoadListener mMediaViewLoadListener;

        private String mAudioCtrBarPluginPath;
        private RichTextDisplay  mRichTextDisplay;

        public Builder setFragmentActivity(FragmentActivity fragmentActivity) {
            this.mFragmentActivity = fragmentActivity;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setMediaViewLoadListener(MediaViewLoadListener mediaViewLoadListener) {
            this.mMediaViewLoadListener = mediaViewLoadListener;
            return this;
        }

        public Builder setAudioCtrBarPluginPath(String audioCtrBarPluginPath) {
            this.mAudioCtrBarPluginPath = audioCtrBarPluginPath;
            return this;
        }

        public Builder setRichTextDisplay(RichTextDisplay richTextDisplay) {
            this.mRichTextDisplay = richTextDisplay;
            return this;
        }


        /**
         * Copies every builder field; a field added to the config must also be copied here, or
         * build leaves it null.
         */
        private void apply(VideoViewConfig config) {
            config.mFragmentActivity = mFragmentActivity;
            config.mContent = mContent;
            config.mMediaViewLoadListener = mMediaViewLoadListener;
            config.mAudioCtrBarPluginPath = mAudioCtrBarPluginPath;
            config.mRichTextDisplay = mRichTextDisplay;
        }

        /**
         * Each call creates a new config, so setter calls made afterwards change only later
         * builds, not configs already returned.
         */
        public VideoViewConfig build() {
            VideoViewConfig viewConfig = new VideoViewConfig();
            apply(viewConfig);
            return viewConfig;
        }
    }

}
