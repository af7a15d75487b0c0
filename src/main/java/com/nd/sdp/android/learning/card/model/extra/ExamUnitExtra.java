/*
 * Turns an exam unit's first extra JSON string into exam data and an exam card view model. bind
 * attaches a new extra built from that string to the unit, and the base class parses it into
 * ExtraData when first needed. genViewModel fills a card with the title, cover, user count and
 * click command, then adds a colored status text and one formatted time chosen by the unit's
 * status. The second type argument is Void, so only one string is parsed.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.learning.card.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempCViewBuilder;
import com.nd.sdp.android.view.template.vm.TempCModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;

/**
 * 考试相关扩展信息
 * <p>
 * 所使用的 View-Model 类型 {@link com.nd.sdp.android.view.template.vm.TempCModel}
 * 所使用的 View 类型 {@link com.nd.sdp.android.view.template.view.TempCViewBuilder}
 */

public class ExamUnitExtra extends LearningJsonExtra<ExamUnitExtra.ExtraData,Void> {

    /**
     * Stores the JSON unparsed; parsing waits until getData is first called.
     */
    public ExamUnitExtra(String jsonString) {
        super(jsonString);
    }

    /**
     * Wraps ready data, so no JSON is read.
     */
    public ExamUnitExtra(ExtraData extraData) {
        super(extraData);
    }

    @NonNull
    public static ExamUnitExtra bind(LearningUnit learningUnit) {
        // Throws when the unit's extra list is null or empty; only element 0 is used.
        ExamUnitExtra examUnitExtra = new ExamUnitExtra(learningUnit.getExtra().get(0));
        // genViewModel reads the extra back from the unit, so it must be attached there for a
        // model to be built from its data.
        learningUnit.setExtraData(examUnitExtra);
        return examUnitExtra;
    }

    @Override
    protected int genViewType() {
        // Cached by getViewType in the base class after the first call.
        return TempCViewBuilder.VIEW_TYPE_TEMP_C;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        // Stays null, and null is returned, when the unit holds no extra.
        TempCModel tempCModel = null;
        // Uses the unit's extra, not this object; a unit holding an extra of another class makes
        // this cast throw ClassCastException.
        ExamUnitExtra extra = (ExamUnitExtra) learningUnit.getExtraData();
        if (extra != null) {
            // The user count text is left null when the count is null or blank after trimming; for
            // user_count "12", the people format string gets "12". The click command is the first
            // cmd, or null when there is none.
            TempCModel.Builder builder = new TempCModel.Builder()
                    // 标题
                    .setTitle(learningUnit.getTitle())
                    // 封面
                    .setCover(learningUnit.getCover())
                    // 用户数
                    .setUserCount(isEmpty(extra.getData().getUserCount()) ? null :
                                    context.getString(R.string.ele_lc_people,
                            extra.getData().getUserCount()))
                    .setItemClickCmd((learningUnit.getCmd() == null || learningUnit.getCmd().size() < 1) ? null : learningUnit.getCmd().get(0));
            // The status chooses both the status text and which time is shown: finished and
            // learning show end_time with the end-time string, and waiting shows begin_time with
            // the begin-time string.
            switch (learningUnit.getStatus()) {
                case LearningUnit.STATUS_FINISHED:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end, R.color.ele_vt_gray999));
                    // A null or blank end_time leaves the time out instead of passing it to
                    // TimeUtils; with status 2 and end_time "  ", only the gray finished text is
                    // shown.
                    if (!isEmpty(extra.getData().getEndTime())) {
                        builder.setEndTime(context.getString(R.string.ele_lc_end_time,
                                TimeUtils.formatToYMDHM(extra.getData().getEndTime())));
                    }
                    break;
                case LearningUnit.STATUS_LEARNING:
                    // The only status drawn in the primary color; the finished and waiting texts
                    // use the gray999 color.
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_learning, R.color.ele_vt_primary));
                    if (!isEmpty(extra.getData().getEndTime())) {
                        builder.setEndTime(context.getString(R.string.ele_lc_end_time,
                                TimeUtils.formatToYMDHM(extra.getData().getEndTime())));
                    }
                    break;
                case LearningUnit.STATUS_WAITING:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start, R.color.ele_vt_gray999));
                    // The begin time goes into the model's end-time slot, and the begin-time
                    // format string labels it there.
                    if (!isEmpty(extra.getData().getBeginTime())) {
                        builder.setEndTime(context.getString(R.string.ele_lc_begin_time,
                                TimeUtils.formatToYMDHM(extra.getData().getBeginTime())));
                    }
                    break;
                // STATUS_PENDING_AUDIT and any other code land here, leaving the card with no
                // status text and no time.
                default:
                    break;
            }
            tempCModel = builder.create();
        }
        return tempCModel;
    }

    /**
     * Jackson target: each annotated field takes the named JSON key, scalar values arrive as text,
     * and unlisted keys are skipped by the shared mapper.
     */
    public static class ExtraData implements Serializable {

        @JsonProperty("paper_location")
        private String paperLocation;
        @JsonProperty("create_time")
        private String createTime;
        @JsonProperty("custom_type")
        private String customType;
        @JsonProperty("custom_id")
        private String customId;
        /**
         * Shown on finished and learning cards after formatting by TimeUtils.formatToYMDHM.
         */
        @JsonProperty("end_time")
        private String endTime;
        @JsonProperty("exam_chance")
        private String examChance;
        /**
         * Shown only on waiting cards.
         */
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("type")
        private String type;
        @JsonProperty("end_answer_time")
        private String endAnswerTime;
        @JsonProperty("enabled")
        private String enabled;
        @JsonProperty("offline_exam")
        private String offlineExam;
        @JsonProperty("duration")
        private String duration;
        @JsonProperty("passing_score")
        private String passingScore;
        @JsonProperty("room_included")
        private String roomIncluded;
        @JsonProperty("sub_type")
        private String subType;
        @JsonProperty("total_score")
        private String totalScore;
        @JsonProperty("app_id")
        private String appId;
        /**
         * Checked for null or blank before it is formatted into the people text.
         */
        @JsonProperty("user_count")
        private String userCount;

        public String getPaperLocation() {
            return paperLocation;
        }

        /**
         * Getters and setters do no checks; setters return the object so data can be chained and
         * passed to the ExtraData constructor.
         */
        public ExtraData setPaperLocation(String paperLocation) {
            this.paperLocation = paperLocation;
            return this;
        }

        public String getCreateTime() {
            return createTime;
        }

        public ExtraData setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public String getCustomType() {
            return customType;
        }

        public ExtraData setCustomType(String customType) {
            this.customType = customType;
            return this;
        }

        public String getCustomId() {
            return customId;
        }

        public ExtraData setCustomId(String customId) {
            this.customId = customId;
            return this;
        }

        public String getEndTime() {
            return endTime;
        }

        public ExtraData setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public String getExamChance() {
            return examChance;
        }

        public ExtraData setExamChance(String examChance) {
            this.examChance = examChance;
            return this;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public ExtraData setBeginTime(String beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public String getType() {
            return type;
        }

        public ExtraData setType(String type) {
            this.type = type;
            return this;
        }

        public String getEndAnswerTime() {
            return endAnswerTime;
        }

        public ExtraData setEndAnswerTime(String endAnswerTime) {
            this.endAnswerTime = endAnswerTime;
            return this;
        }

        public String getEnabled() {
            return enabled;
        }

        public ExtraData setEnabled(String enabled) {
            this.enabled = enabled;
            return this;
        }

        public String getOfflineExam() {
            return offlineExam;
        }

        public ExtraData setOfflineExam(String offlineExam) {
            this.offlineExam = offlineExam;
            return this;
        }

        public String getDuration() {
            return duration;
        }

        public ExtraData setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public String getPassingScore() {
            return passingScore;
        }

        public ExtraData setPassingScore(String passingScore) {
            this.passingScore = passingScore;
            return this;
        }

        public String getRoomIncluded() {
            return roomIncluded;
        }

        public ExtraData setRoomIncluded(String roomIncluded) {
            this.roomIncluded = roomIncluded;
            return this;
        }

        public String getSubType() {
            return subType;
        }

        public ExtraData setSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public ExtraData setTotalScore(String totalScore) {
            this.totalScore = totalScore;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public ExtraData setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getUserCount() {
            return userCount;
        }

        public ExtraData setUserCount(String userCount) {
            this.userCount = userCount;
            return this;
        }
    }
}
