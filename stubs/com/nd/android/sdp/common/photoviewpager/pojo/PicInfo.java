// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager.pojo;

public class PicInfo implements Info {

    private String url;
    private String previewUrl;
    private String origUrl;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String getShowUrl() {
        return previewUrl != null ? previewUrl : url;
    }

    public static final class Builder {

        private final PicInfo mInfo = new PicInfo();

        public Builder url(String url) {
            mInfo.url = url;
            return this;
        }

        public Builder previewUrl(String previewUrl) {
            mInfo.previewUrl = previewUrl;
            return this;
        }

        public Builder origUrl(String origUrl) {
            mInfo.origUrl = origUrl;
            return this;
        }

        public PicInfo build() {
            return mInfo;
        }
    }
}
