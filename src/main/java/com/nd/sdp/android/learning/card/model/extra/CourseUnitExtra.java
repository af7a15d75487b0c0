/*
 * Turns a course unit's first extra JSON string into course statistics and a course card view
 * model. bind builds the extra from that string and attaches it to the unit. The base class parses
 * the string into ExtraData on demand, and when a model is requested this class fills a card from
 * the unit's texts plus the parsed user count and period. The second type argument is Void, so
 * only one string is parsed and no second string is set.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.learning.card.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.view.template.view.TempBViewBuilder;
import com.nd.sdp.android.view.template.vm.TempBModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;

/**
 * 课程扩展信息
 * <p>
 * 所使用的view-model类型 {@link com.nd.sdp.android.view.template.vm.TempBModel}
 * 所使用的view类型 {@link com.nd.sdp.android.view.template.view.TempBViewBuilder}
 */

public class CourseUnitExtra extends LearningJsonExtra<CourseUnitExtra.ExtraData, Void> {

    /**
     * Keeps the string unparsed; parsing waits until getData is first called.
     */
    public CourseUnitExtra(String jsonString) {
        super(jsonString);
    }

    /**
     * Wraps data that is already built, so no JSON is read.
     */
    public CourseUnitExtra(ExtraData extraData) {
        super(extraData);
    }

    @NonNull
    public static CourseUnitExtra bind(LearningUnit learningUnit) {
        // Needs a non-null, non-empty extra list, since an empty list makes get(0) throw
        // IndexOutOfBoundsException; strings after the first are ignored.
        CourseUnitExtra courseUnitExtra = new CourseUnitExtra(learningUnit.getExtra().get(0));
        // Attaching is needed because genViewModel reads the extra back from the unit rather than
        // using this object.
        learningUnit.setExtraData(courseUnitExtra);
        return courseUnitExtra;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        // Reads the extra the unit holds, which differs from this object if setExtraData was
        // called again; an extra of another class makes this cast throw ClassCastException.
        CourseUnitExtra extra = (CourseUnitExtra) learningUnit.getExtraData();
        if (extra == null) return null;

        // The card shows only the unit's cover, title and description plus the user count and
        // period, each passed to its format string as parsed, with no blank check. The click
        // command is the unit's first cmd, or null when the list is null or empty.
        return new TempBModel.Builder()
                // 封面
                .setCover(learningUnit.getCover())
                // 标题
                .setTitle(learningUnit.getTitle())
                // 简介
                .setDescription(learningUnit.getDescription())
                // 用户数
                .setUserCount(context.getString(R.string.ele_lc_people, extra.getData().getUserCount()))
                // 学时
                .setHour(context.getString(R.string.ele_lc_study_unit, extra.getData().getPeriod()))
                .setItemClickCmd((learningUnit.getCmd() == null||learningUnit.getCmd().size()<1)?null:learningUnit.getCmd().get(0))
                .create();
    }

    @Override
    protected int genViewType() {
        // Read once by getViewType in the base class and cached there.
        return TempBViewBuilder.VIEW_TYPE_TEMP_B;
    }

    /**
     * Jackson target: each annotated field takes the JSON key named in its annotation, numbers and
     * booleans in the JSON arrive as their text, and keys not listed are skipped because the
     * shared mapper does not fail on unknown properties.
     */
    public static class ExtraData implements Serializable {

        /**
         * url_count	链接数
         */
        @JsonProperty("url_count")
        private String urlCount;

        /**
         * The only value besides user_count that genViewModel puts on the card, inside the hours
         * text.
         */
        @JsonProperty("period")
        private String period;

        /**
         * 文档数
         */
        @JsonProperty("document_count")
        private String documentCount;

        /**
         * 考试数
         */
        @JsonProperty("exam_count")
        private String examCount;

        /**
         * A separate JSON key from period; the card reads only period.
         */
        @JsonProperty("period_raw")
        private String periodRaw;

        @JsonProperty("study_start_time")
        private String studyStartTime;

        @JsonProperty("study_time_limit_type")
        private String studyTimeLimitType;

        @JsonProperty("study_limit_day")
        private String studyLimitDay;

        @JsonProperty("resource_total_count")
        private String resourceTotalCount;

        @JsonProperty("experience_type")
        private String experienceType;

        /**
         * 当前课程学习用户数
         */
        @JsonProperty("user_count")
        private String userCount;

        /**
         * 视频数
         */
        @JsonProperty("video_count")
        private String videoCount;

        /**
         * VR 数
         */
        @JsonProperty("vr_count")
        private String vrCount;

        /**
         * 自测数
         */
        @JsonProperty("exercise_count")
        private String exerciseCount;

        /**
         * 总评分
         */
        @JsonProperty("total_star")
        private String totalStar;

        /**
         * 课程结束时间
         */
        @JsonProperty("study_end_time")
        private String studyEndTime;

        @JsonProperty("effective_resource_count")
        private String effectiveResourceCount;

        /**
         * The course status text from JSON, separate from the int status that LearningUnit keeps.
         */
        @JsonProperty("status")
        private String status;

        /**
         * These are ints while experienceType holds the JSON text, so the two are not directly
         * comparable.
         */
        public static final int EXPERIENCE_NONE = 0;
        public static final int EXPERIENCE_FREE = 1;

        /**
         * Jackson creates instances through this no-argument constructor before filling the
         * fields.
         */
        public ExtraData() {
        }

        public String getPeriod() {
            return period;
        }

        /**
         * Setters return the object, so data can be built in one chain and passed to the ExtraData
         * constructor of the extra without any JSON.
         */
        public ExtraData setPeriod(String period) {
            this.period = period;
            return this;
        }

        public String getDocumentCount() {
            return documentCount;
        }

        public ExtraData setDocumentCount(String documentCount) {
            this.documentCount = documentCount;
            return this;
        }

        public String getExamCount() {
            return examCount;
        }

        public ExtraData setExamCount(String examCount) {
            this.examCount = examCount;
            return this;
        }

        public String getPeriodRaw() {
            return periodRaw;
        }

        public ExtraData setPeriodRaw(String periodRaw) {
            this.periodRaw = periodRaw;
            return this;
        }

        public String getStudyTimeLimitType() {
            return studyTimeLimitType;
        }

        public ExtraData setStudyTimeLimitType(String studyTimeLimitType) {
            this.studyTimeLimitType = studyTimeLimitType;
            return this;
        }

        public String getResourceTotalCount() {
            return resourceTotalCount;
        }

        public ExtraData setResourceTotalCount(String resourceTotalCount) {
            this.resourceTotalCount = resourceTotalCount;
            return this;
        }

        public String getUrlCount() {
            return urlCount;
        }

        public ExtraData setUrlCount(String urlCount) {
            this.urlCount = urlCount;
            return this;
        }

        public String getStudyStartTime() {
            return studyStartTime;
        }

        public ExtraData setStudyStartTime(String studyStartTime) {
            this.studyStartTime = studyStartTime;
            return this;
        }

        public String getStudyLimitDay() {
            return studyLimitDay;
        }

        public ExtraData setStudyLimitDay(String studyLimitDay) {
            this.studyLimitDay = studyLimitDay;
            return this;
        }

        public String getExperienceType() {
            return experienceType;
        }

        public ExtraData setExperienceType(String experienceType) {
            this.experienceType = experienceType;
            return this;
        }

        public String getUserCount() {
            return userCount;
        }

        public ExtraData setUserCount(String userCount) {
            this.userCount = userCount;
            return this;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public ExtraData setVideoCount(String videoCount) {
            this.videoCount = videoCount;
            return this;
        }

        public String getVrCount() {
            return vrCount;
        }

        public ExtraData setVrCount(String vrCount) {
            this.vrCount = vrCount;
            return this;
        }

        public String getExerciseCount() {
            return exerciseCount;
        }

        public ExtraData setExerciseCount(String exerciseCount) {
            this.exerciseCount = exerciseCount;
            return this;
        }

        public String getTotalStar() {
            return totalStar;
        }

        public ExtraData setTotalStar(String totalStar) {
            this.totalStar = totalStar;
            return this;
        }

        public String getStudyEndTime() {
            return studyEndTime;
        }

        public ExtraData setStudyEndTime(String studyEndTime) {
            this.studyEndTime = studyEndTime;
            return this;
        }

        public String getEffectiveResourceCount() {
            return effectiveResourceCount;
        }

        public ExtraData setEffectiveResourceCount(String effectiveResourceCount) {
            this.effectiveResourceCount = effectiveResourceCount;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public ExtraData setStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
