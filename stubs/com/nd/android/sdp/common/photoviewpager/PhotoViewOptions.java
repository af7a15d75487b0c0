// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager;

public class PhotoViewOptions {

    Callback mCallback;

    public static final class Builder {

        private final PhotoViewOptions mOptions = new PhotoViewOptions();

        public Builder callback(Callback callback) {
            mOptions.mCallback = callback;
            return this;
        }

        public PhotoViewOptions build() {
            return mOptions;
        }
    }
}
