/*
 * Holds picker options as a Serializable value, so it can ride in an intent extra to
 * PhotoPickerActivity. It is filled only through the nested Builder, whose setters write straight
 * into one PickerConfig instance; build returns that same instance, so setter calls made on the
 * builder after build still change the returned config. Getters give defaults for unset values:
 * empty lists for unset path lists, DEFAULT_MAX_COUNT for a max count of 0 and the default done
 * string for a text resource of 0. The defaults are video shown, camera shown and a video limit of
 * -1.
 */
package com.nd.android.sdp.common.photopicker;

import android.support.annotation.StringRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择配置
 */

public class PickerConfig implements Serializable {

    /**
     * Defaults to true, the same default the legacy EXTRA_SHOW_VIDEO path uses.
     */
    private boolean isVideo = true; //true:显示视频 false:不显示
    private boolean isOnlyVideo;
    private int mMaxCount;//最大照片数
    /**
     * -1 when never set and returned unchanged by getVideoMaxCount.
     */
    private int mVideoMaxCount = -1;
    private boolean mNeedOriginal;//是否需要原图
    private boolean isShowCamera = true;//是否需要界面中直接显示拍照

    private int mDoneTextRes;//完成文字

    /**
     * Stores the caller's list reference as given; it stays null until setChooseImages is called.
     */
    private ArrayList<String> selectImages;//二次进入需要选中的图片地址
    private ArrayList<String> cannotSelectImages;//不可选的图片地址
    private boolean isSelectImagesOriginal;//已选中图片是否是原图

    public ArrayList<String> getSelectImages() {
        // When unset, a fresh empty list is returned each call, so anything added to it is not
        // kept in the config.
        return selectImages == null ? new ArrayList<>() : selectImages;
    }

    public ArrayList<String> getCannotSelectImages() {
        return cannotSelectImages == null ? new ArrayList<>() : cannotSelectImages;
    }

    public int getMaxCount() {
        // For example, 0 gives 9 and 3 gives 3; negative values pass through unchanged.
        return mMaxCount == 0 ? PhotoPickerActivity.DEFAULT_MAX_COUNT : mMaxCount;
    }

    public boolean isSelectImagesOriginal() {
        return isSelectImagesOriginal;
    }

    public int getDoneTextRes() {
        // Writes the default into the field on first use, so later calls return the stored value.
        if (mDoneTextRes == 0) {
            mDoneTextRes = R.string.picker_done;
        }
        return mDoneTextRes;
    }

    public int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    public boolean isOnlyVideo() {
        return isOnlyVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isNeedOriginal() {
        return mNeedOriginal;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public static class Builder {
        /**
         * Each builder owns exactly one config, created when the builder is constructed.
         */
        PickerConfig mPickerConfig = new PickerConfig();

        /**
         * 是否显示视频
         *
         * @param video true:显示视频 false:不显示
         * @return Builder
         */
        public Builder setVideo(boolean video) {
            mPickerConfig.isVideo = video;
            return this;
        }

        /**
         * 是否只显示视频
         *
         * @param onlyVideo true:只显示视频 false:不限制
         * @return Builder
         */
        public Builder setOnlyVideo(boolean onlyVideo) {
            mPickerConfig.isOnlyVideo = onlyVideo;
            return this;
        }

        /**
         * 最多选择照片
         *
         * @param maxCount maxCount
         * @return Builder
         */
        public Builder setMaxCount(int maxCount) {
            mPickerConfig.mMaxCount = maxCount;
            return this;
        }

        /**
         * 最多选择视频
         *
         * @param videoMaxCount videoMaxCount
         * @return Builder
         */
        public Builder setVideoMaxCount(int videoMaxCount) {
            mPickerConfig.mVideoMaxCount = videoMaxCount;
            return this;
        }

        /**
         * 设置是否需要原图
         *
         * @param needOriginal needOriginal
         * @return Builder
         */
        public Builder setNeedOriginal(boolean needOriginal) {
            mPickerConfig.mNeedOriginal = needOriginal;
            return this;
        }

        /**
         * 设置是否需要默认相机
         *
         * @param showCamera showCamera
         * @return Builder
         */
        public Builder setShowCamera(boolean showCamera) {
            mPickerConfig.isShowCamera = showCamera;
            return this;
        }

        /**
         * 设置已选中图片
         *
         * @param chooseImages chooseImages
         * @return Builder
         */
        public Builder setChooseImages(ArrayList<String> chooseImages) {
            mPickerConfig.selectImages = chooseImages;
            return this;
        }

        /**
         * 设置不可选择的已选择图片
         *
         * @param cannotSelectImages cannotSelectImages
         * @return Builder
         */
        public Builder setCannotSelectImages(ArrayList<String> cannotSelectImages) {
            mPickerConfig.cannotSelectImages = cannotSelectImages;
            return this;
        }

        /**
         * 设置已选中图片是否是原图，仅二次进入使用
         *
         * @param isSelectImagesOriginal isSelectImagesOriginal
         * @return Builder
         */
        public Builder setSelectImagesOriginal(boolean isSelectImagesOriginal) {
            mPickerConfig.isSelectImagesOriginal = isSelectImagesOriginal;
            return this;
        }


        /**
         * 设置完成按钮文字
         *
         * @param doneTextRes doneTextRes
         * @return Builder
         */
        public Builder setDoneTextRes(@StringRes int doneTextRes) {
            mPickerConfig.mDoneTextRes = doneTextRes;
            return this;
        }

        public PickerConfig build() {
            // Returns the builder's own instance without copying it.
            return mPickerConfig;
        }
    }
}
