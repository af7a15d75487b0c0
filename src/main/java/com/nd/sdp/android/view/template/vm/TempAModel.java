/*
 * Data for template A, a my-study card with a cover, tags, progress, status text, task counts and
 * commands for a tap, for continue and for a long press. Fields are package-private and filled by
 * Builder, which writes into one instance and returns that same instance from createTempAModel.
 * Getters then read the values, and anything never set stays null, zero or false.
 */
package com.nd.sdp.android.view.template.vm;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据模板A（我的学习：进度、继续学习）的数据模型
 */
public class TempAModel implements TempViewModel {
    CharSequence mTitle;
    String mCover;
    /**
     * Null until the first addTag call; getTags returns the live list, not a copy.
     */
    List<String> mTags;
    /**
     * Stored as given, with no range check.
     */
    int mProgress;
    CharSequence mStatus;
    CharSequence mDescBottom;
    CharSequence mAction;
    CharSequence mActionTitle;
    boolean mTaskMode;
    int mCompletedTask;
    int mTotalTask;
    /**
     * Commands are kept as plain strings; each stays null when its setter is never called.
     */
    String mItemClickCmd;
    String mContinueClickCmd;
    String mItemLongClickCmd;

    public CharSequence getTitle() {
        return mTitle;
    }

    public String getCover() {
        return mCover;
    }

    public List<String> getTags() {
        return mTags;
    }

    public int getProgress() {
        return mProgress;
    }

    public CharSequence getStatus() {
        return mStatus;
    }

    public CharSequence getDescBottom() {
        return mDescBottom;
    }

    public CharSequence getAction() {
        return mAction;
    }

    public CharSequence getActionTitle() {
        return mActionTitle;
    }

    public boolean isTaskMode() {
        return mTaskMode;
    }

    public int getCompletedTask() {
        return mCompletedTask;
    }

    public int getTotalTask() {
        return mTotalTask;
    }

    public String getItemClickCmd() {
        return mItemClickCmd;
    }

    public String getContinueClickCmd() {
        return mContinueClickCmd;
    }

    public String getItemLongClickCmd() {
        return mItemLongClickCmd;
    }

    public static class Builder {
        /**
         * Created together with the builder, so every setter writes straight into the model that
         * createTempAModel hands out; setters called afterwards still change that model, and one
         * builder can't yield two separate models.
         */
        private final TempAModel mModel = new TempAModel();

        public Builder setTitle(CharSequence title) {
            mModel.mTitle = title;
            return this;
        }

        public Builder setCover(String cover) {
            mModel.mCover = cover;
            return this;
        }

        public Builder addTag(String tag) {
            // Lazy list: a model with no tags keeps mTags null rather than empty, so readers must
            // check for null.
            if (mModel.mTags == null) {
                mModel.mTags = new ArrayList<>();
            }
            // Duplicates and nulls are added as given: calling addTag("a") twice gives [a, a].
            mModel.mTags.add(tag);
            return this;
        }

        public Builder setProgress(int progress) {
            mModel.mProgress = progress;
            return this;
        }

        public Builder setStatus(CharSequence status) {
            mModel.mStatus = status;
            return this;
        }

        public Builder setDescBottom(CharSequence descBottom) {
            mModel.mDescBottom = descBottom;
            return this;
        }

        public Builder setAction(CharSequence action) {
            mModel.mAction = action;
            return this;
        }

        public Builder setActionTitle(CharSequence actionTitle) {
            mModel.mActionTitle = actionTitle;
            return this;
        }

        public Builder setTaskMode(boolean taskMode) {
            mModel.mTaskMode = taskMode;
            return this;
        }

        public Builder setCompletedTask(int completedTask) {
            mModel.mCompletedTask = completedTask;
            return this;
        }

        public Builder setTotalTask(int totalTask) {
            mModel.mTotalTask = totalTask;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mModel.mItemClickCmd = itemClickCmd;
            return this;
        }

        public Builder setContinueClickCmd(String continueClickCmd) {
            mModel.mContinueClickCmd = continueClickCmd;
            return this;
        }

        public Builder setItemLongClickCmd(String itemLongClickCmd) {
            mModel.mItemLongClickCmd = itemLongClickCmd;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public TempAModel createTempAModel() {
            return mModel;
        }
    }
}
