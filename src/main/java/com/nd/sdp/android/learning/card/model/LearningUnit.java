/*
 * Holds one learning unit shown as a card: its id, type, texts, status, raw extra JSON strings,
 * command strings and an optional extra object that turns the unit into a view model. Builder
 * collects the values, and createLearningUnit passes them to the constructor. After that only the
 * extra object can be replaced, which the bind methods of the extra classes do through
 * setExtraData. getViewModel hands the unit to its extra, which builds the model once and then
 * returns that same model.
 */
package com.nd.sdp.android.learning.card.model;

import android.content.Context;

import com.nd.sdp.android.view.template.view.UnknownViewBuilder;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.util.ArrayList;

/**
 * 单元类型
 */

public class LearningUnit {

    /*学习状态：未学习*/
    public static final int STATUS_WAITING = 0;
    /*学习状态：学习中*/
    public static final int STATUS_LEARNING = 1;
    /*学习状态：学习完成*/
    public static final int STATUS_FINISHED = 2;
    /*学习状态：待审核*/
    public static final int STATUS_PENDING_AUDIT = 3;

    /*未知类型时的view type*/
    public static final int VIEW_TYPE_UNKNOWN = UnknownViewBuilder.VIEW_TYPE_UNKNOWN;

    String mUnitType;
    String mUnitId;
    String mTitle;
    String mCover;
    String mDescription;
    ArrayList<String> mCmd;
    /**
     * Raw extra JSON strings; the bind methods of the extra classes read element 0.
     */
    ArrayList<String> mExtra;
    ILearningExtra mExtraData;
    /**
     * One of the STATUS_ codes; a builder that never calls setStatus leaves 0, which is
     * STATUS_WAITING.
     */
    int mStatus;

    public String getHadPeriod() {
        return mHadPeriod;
    }

    String mHadPeriod;

    public LearningUnit(String UnitId, String unitType, String title, String cover, String description,
                        ArrayList<String> extra, ILearningExtra extraData, ArrayList<String> cmd, int status, String hadPeriod) {
        mUnitId = UnitId;
        mUnitType = unitType;
        mTitle = title;
        mCover = cover;
        mDescription = description;
        mExtra = extra;
        mExtraData = extraData;
        mCmd = cmd;
        mStatus = status;
        mHadPeriod = hadPeriod;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUnitType() {
        return mUnitType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCover() {
        return mCover;
    }

    public String getDescription() {
        return mDescription;
    }

    public ArrayList<String> getExtra() {
        return mExtra;
    }

    public ILearningExtra getExtraData() {
        return mExtraData;
    }

    public int getStatus() {
        return mStatus;
    }

    public ArrayList<String> getCmd() {
        return mCmd;
    }

    public void setExtraData(ILearningExtra extraData) {
        mExtraData = extraData;
    }

    /**
     * 获取单元的 view model
     *
     * @return 单元的 view model
     */
    public TempViewModel getViewModel(final Context context) {
        // Null when no extra is attached, for example before a bind call; otherwise the extra's
        // cached model comes back, and a later setExtraData makes the new extra build its own.
        ILearningExtra learningExtra = getExtraData();
        if (learningExtra == null) return null;
        return learningExtra.getViewModel(context, this);
    }

    /**
     * Setters return a raw Builder, so after the first chained call T is lost and setExtraData
     * takes any ILearningExtra.
     */
    public static class Builder<T extends ILearningExtra> {
        private String mUnitId;
        private String mUnitType;
        private String mTitle;
        private String mCover;
        private String mDescription;
        private T mExtraData;
        private ArrayList<String> mExtra;
        private ArrayList<String> mCmd;
        int mStatus;
        String mHadPeriod;

        public Builder setUnitId(String unitId){
            mUnitId = unitId;
            return this;
        }

        public Builder setUnitType(String unitType) {
            mUnitType = unitType;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setCover(String cover) {
            mCover = cover;
            return this;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        /**
         * Starts a list on first use; after setExtra, the strings are appended to the list that
         * was passed in.
         */
        public Builder addExtra(String extra) {
            if (mExtra == null) {
                mExtra = new ArrayList<>();
            }
            mExtra.add(extra);
            return this;
        }

        /**
         * Stores the list itself, so later addExtra calls and changes made by the caller show in
         * it and in any unit already created from this builder.
         */
        public Builder setExtra(ArrayList<String> extra) {
            mExtra = extra;
            return this;
        }

        public Builder addCmd(String cmd) {
            if (mCmd == null) {
                mCmd = new ArrayList<>();
            }
            mCmd.add(cmd);
            return this;
        }

        public Builder setCmd(ArrayList<String> cmd) {
            mCmd = cmd;
            return this;
        }

        public Builder setExtraData(T extraData) {
            mExtraData = extraData;
            return this;
        }

        @Deprecated
        public Builder setProgress(int progress) {
            //暂不使用progress
            return this;
        }

        public Builder setStatus(int status) {
            mStatus = status;
            return this;
        }

        public Builder setHadPeriod(String hadPeriod) {
            mHadPeriod = hadPeriod;
            return this;
        }

        public LearningUnit createLearningUnit() {

            // Lists are handed over by reference, so two units created from one builder share the
            // same extra and cmd lists.
            return new LearningUnit(mUnitId, mUnitType, mTitle, mCover, mDescription, mExtra, mExtraData, mCmd, mStatus, mHadPeriod);

        }
    }
}
