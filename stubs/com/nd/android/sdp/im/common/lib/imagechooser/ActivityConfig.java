// Stand-in for the ND IM common library com.nd.android.sdp.im.common.lib: its image chooser, a checkable list of the device's pictures within a count and size limit.
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Bundle;

import java.util.ArrayList;

public class ActivityConfig {

    static final String KEY_IMAGES = "images";
    static final String KEY_LIMIT_COUNT = "limit_count";
    static final String KEY_LIMIT_FILE_SIZE = "limit_file_size";
    static final String KEY_STYLE = "style";

    private ArrayList<String> mImages;
    private int mLimitCount;
    private long mLimitFileSize;
    private int mStyle;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_IMAGES, mImages);
        bundle.putInt(KEY_LIMIT_COUNT, mLimitCount);
        bundle.putLong(KEY_LIMIT_FILE_SIZE, mLimitFileSize);
        bundle.putInt(KEY_STYLE, mStyle);
        return bundle;
    }

    public static class ActivityConfigBuilder {

        private final ActivityConfig mConfig = new ActivityConfig();

        /** pictures chosen before */
        public ActivityConfigBuilder setImages(ArrayList<String> images) {
            mConfig.mImages = images;
            return this;
        }

        public ActivityConfigBuilder setLimitCount(int limitCount) {
            mConfig.mLimitCount = limitCount;
            return this;
        }

        public ActivityConfigBuilder setLimitFileSize(long limitFileSize) {
            mConfig.mLimitFileSize = limitFileSize;
            return this;
        }

        public ActivityConfigBuilder setStyle(int style) {
            mConfig.mStyle = style;
            return this;
        }

        public ActivityConfig build() {
            return mConfig;
        }
    }
}
