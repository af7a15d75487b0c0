// Stand-in for the ND image viewer library com.nd.hy.android.image.viewer (not served): the images a viewer shows,
// the one to start at (counted from 1) and whether they may be deleted; a deleted image is marked DELETED.
package com.nd.hy.android.image.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageConfig implements Serializable {

    public enum ImageState {
        NORMAL, DELETED
    }

    public static class Image implements Serializable {
        private final String mUrl;
        private ImageState mImageState = ImageState.NORMAL;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public ImageState getImageState() {
            return mImageState;
        }

        public void setImageState(ImageState imageState) {
            mImageState = imageState;
        }
    }

    private final List<Image> mImages = new ArrayList<>();
    private int mCurrentIndex = 1;
    private boolean mDeletable;

    public List<Image> getImages() {
        return mImages;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public static class Builder {
        private final ImageConfig mConfig = new ImageConfig();

        public Builder addImages(List<Image> images) {
            mConfig.mImages.addAll(images);
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            mConfig.mCurrentIndex = currentIndex;
            return this;
        }

        public Builder setDeletable(boolean deletable) {
            mConfig.mDeletable = deletable;
            return this;
        }

        public ImageConfig build() {
            return mConfig;
        }
    }
}
