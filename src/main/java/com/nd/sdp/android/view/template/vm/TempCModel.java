/*
 * Data for template C, an exam card with a cover, title, user count, status, end time and a tap
 * command, filled by its Builder.
 */
package com.nd.sdp.android.view.template.vm;

/**
 * 数据模板C（考试）的数据模型
 */
public class TempCModel implements TempViewModel {
    String mCover;
    CharSequence mTitle;
    CharSequence mUserCount;
    CharSequence mStatus;
    /**
     * The end time is kept as ready-made text; no date parsing or formatting happens here.
     */
    CharSequence mEndTime;
    String mItemClickCmd;

    public String getCover() {
        return mCover;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getUserCount() {
        return mUserCount;
    }

    public CharSequence getStatus() {
        return mStatus;
    }

    public CharSequence getEndTime() {
        return mEndTime;
    }

    public String getItemClickCmd() {
        return mItemClickCmd;
    }

    public static class Builder {
        /**
         * Setters write into this one model and create returns it as is, so each model needs a
         * builder of its own.
         */
        private final TempCModel mModel = new TempCModel();

        public Builder setCover(String cover) {
            mModel.mCover = cover;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mModel.mTitle = title;
            return this;
        }

        public Builder setUserCount(CharSequence userCount) {
            mModel.mUserCount = userCount;
            return this;
        }

        public Builder setStatus(CharSequence status) {
            mModel.mStatus = status;
            return this;
        }

        public Builder setEndTime(CharSequence endTime) {
            mModel.mEndTime = endTime;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mModel.mItemClickCmd = itemClickCmd;
            return this;
        }

        public TempCModel create() {
            return mModel;
        }
    }
}
