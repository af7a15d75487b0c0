/*
 * Holds a quiz media's id, cover address and list of playable addresses. It is built through a
 * Builder that sets fields on one instance and returns that same instance from build. The address
 * list is kept as the reference passed in, so later changes to the caller's list show here.
 * MediaPlayHelper plays its first entry.
 */
package com.nd.hy.android.ele.exam.media.model;

import java.util.List;

/**
 * A quiz's audio or video: its id, cover picture and playable addresses, best first.
 */
public class MediaResource {

    private String mMediaId;
    private String mFrontCoverUrl;
    private List<String> mUrlInfoList;

    public String getMediaId() {
        return mMediaId;
    }

    public String getFrontCoverUrl() {
        return mFrontCoverUrl;
    }

    public List<String> getUrlInfoList() {
        return mUrlInfoList;
    }

    public static class Builder {
        private final MediaResource mResource = new MediaResource();

        public Builder setMediaId(String mediaId) {
            mResource.mMediaId = mediaId;
            return this;
        }

        public Builder setFrontCoverUrl(String frontCoverUrl) {
            mResource.mFrontCoverUrl = frontCoverUrl;
            return this;
        }

        public Builder setUrlInfoList(List<String> urlInfoList) {
            mResource.mUrlInfoList = urlInfoList;
            return this;
        }

        public MediaResource build() {
            return mResource;
        }
    }
}
