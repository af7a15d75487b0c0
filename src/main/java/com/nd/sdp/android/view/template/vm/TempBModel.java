/*
 * Data for template B, a card for a course, major or training with a cover, title, description,
 * user count, hours with an icon, and a tap command. Builder writes straight into the single
 * instance that create returns.
 */
package com.nd.sdp.android.view.template.vm;

/**
 * 数据模板B（课程、专业、培训）的数据模型
 */
public class TempBModel implements TempViewModel {
    String mCover;
    CharSequence mTitle;
    CharSequence mDescription;
    CharSequence mUserCount;
    CharSequence mHour;
    /**
     * A resource id stored as an int; it stays 0 when setHourIcon is never called.
     */
    int mHourIcon;
    /**
     * Needed by TempViewModel along with getTitle; null if unset.
     */
    String mItemClickCmd;

    public String getCover() {
        return mCover;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    public CharSequence getUserCount() {
        return mUserCount;
    }

    public CharSequence getHour() {
        return mHour;
    }

    public int getHourIcon() {
        return mHourIcon;
    }

    public String getItemClickCmd() {
        return mItemClickCmd;
    }

    public static class Builder {
        /**
         * One instance per builder: create returns it unchanged, so reusing the builder alters
         * models already handed out.
         */
        private final TempBModel mModel = new TempBModel();

        public Builder setCover(String cover) {
            mModel.mCover = cover;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mModel.mTitle = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            mModel.mDescription = description;
            return this;
        }

        public Builder setUserCount(CharSequence userCount) {
            mModel.mUserCount = userCount;
            return this;
        }

        public Builder setHour(CharSequence hour) {
            mModel.mHour = hour;
            return this;
        }

        public Builder setHourIcon(int hourIcon) {
            mModel.mHourIcon = hourIcon;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mModel.mItemClickCmd = itemClickCmd;
            return this;
        }

        public TempBModel create() {
            return mModel;
        }
    }
}
