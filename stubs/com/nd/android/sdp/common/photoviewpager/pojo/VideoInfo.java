// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager.pojo;

public class VideoInfo implements Info {

    private String videoUrl;
    private String thumb;
    private String bigthumb;
    private long size;
    private String md5;

    public String getVideoUrl() {
        return videoUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String getShowUrl() {
        return bigthumb != null ? bigthumb : thumb;
    }

    public static final class Builder {

        private final VideoInfo mInfo = new VideoInfo();

        public Builder videoUrl(String videoUrl) {
            mInfo.videoUrl = videoUrl;
            return this;
        }

        public Builder thumb(String thumb) {
            mInfo.thumb = thumb;
            return this;
        }

        public Builder bigthumb(String bigthumb) {
            mInfo.bigthumb = bigthumb;
            return this;
        }

        public Builder size(long size) {
            mInfo.size = size;
            return this;
        }

        public Builder md5(String md5) {
            mInfo.md5 = md5;
            return this;
        }

        public VideoInfo build() {
            return mInfo;
        }
    }
}
