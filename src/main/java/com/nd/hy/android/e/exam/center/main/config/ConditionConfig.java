package com.nd.hy.android.e.exam.center.main.config;

/**
 * A filter the exam list is asked to show: a tag and a sort type.
 */
public class ConditionConfig {

    private String mTagId;
    private int mSortType;

    public String getTagId() {
        return mTagId;
    }

    public int getSortType() {
        return mSortType;
    }

    public static class Builder {

        private final ConditionConfig mConfig = new ConditionConfig();

        public Builder setTagId(String tagId) {
            mConfig.mTagId = tagId;
            return this;
        }

        public Builder setSortType(int sortType) {
            mConfig.mSortType = sortType;
            return this;
        }

        public ConditionConfig build() {
            return mConfig;
        }
    }
}
