/*
 * Produces the template-B card for a training unit from a single JSON payload typed by ExtraData.
 * bind builds the extra from the unit's first extra entry and attaches it to the unit.
 * genViewModel reads it back and returns null if none was stored. The card shows the unit's cover,
 * title and description, a people count from user_count, and the total_period string next to a
 * resource icon. ExtraData is also the second payload of MyTrainUnitExtra, which parses its
 * total_period as the progress denominator and prints it in the period line.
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

public class TrainUnitExtra extends LearningJsonExtra<TrainUnitExtra.ExtraData, Void> {
    public TrainUnitExtra(String jsonString) {
        super(jsonString);
    }

    public TrainUnitExtra(ExtraData extraData) {
        super(extraData);
    }

    /**
     * Only index 0 of the unit's extras is used; the new extra replaces whatever the unit held and
     * is returned for chaining.
     */
    @NonNull
    public static TrainUnitExtra bind(LearningUnit trainUnit) {
        TrainUnitExtra extra = new TrainUnitExtra(trainUnit.getExtra().get(0));
        trainUnit.setExtraData(extra);
        return extra;
    }

    @Override
    protected int genViewType() {
        return TempBViewBuilder.VIEW_TYPE_TEMP_B;
    }

    /**
     * The cast expects the extra that bind stored; any other extra class on the unit throws
     * ClassCastException.
     */
    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        TrainUnitExtra trainUnitExtra = (TrainUnitExtra)learningUnit.getExtraData();
        if (trainUnitExtra != null) {
            // The total period goes to setHour unformatted, paired with a resource icon, while the
            // specialty card wraps its value in a string resource. The item click command is set
            // only when the list has at least one entry, otherwise null is passed.
            return new TempBModel.Builder()
                    .setCover(learningUnit.getCover())
                    .setTitle(learningUnit.getTitle())
                    .setDescription(learningUnit.getDescription())
                    .setUserCount(context.getString(R.string.ele_lc_people, trainUnitExtra.getData().getUserCount()))
                    .setHour(trainUnitExtra.getData().getTotalPeriod())
                    .setHourIcon(R.drawable.ele_vt_ic_res)
                    .setItemClickCmd(learningUnit.getCmd() != null && learningUnit.getCmd().size() >= 1 ? learningUnit.getCmd().get(0) : null)
                    .create();
        } else {
            return null;
        }
    }

    /**
     * Serializable, with chaining setters like MyTrainUnitExtra.ExtraData. Every field, including
     * counts, times and the enabled flag, keeps the raw JSON string.
     */
    public static class ExtraData implements Serializable{

        @JsonProperty("option_course_count")
        private String optionCourseCount;
        @JsonProperty("study_days")
        private String studyDays;
        @JsonProperty("experience_type")
        private String experienceType;
        @JsonProperty("user_count")
        private String userCount;
        @JsonProperty("require_course_count")
        private String requireCourseCount;
        @JsonProperty("exam_count")
        private String examCount;
        @JsonProperty("study_time_limit_type")
        private String studyTimeLimitType;
        @JsonProperty("study_end_time")
        private String studyEndTime;
        /**
         * Read here as the card's hour text and by MyTrainUnitExtra, which parses it with
         * Float.valueOf. There a blank, zero or non-numeric value only drops the progress bar.
         */
        @JsonProperty("total_period")
        private String totalPeriod;
        @JsonProperty("enabled")
        private String enabled;
        @JsonProperty("study_start_time")
        private String studyStartTime;

        public String getOptionCourseCount() {
            return optionCourseCount;
        }

        public ExtraData setOptionCourseCount(String optionCourseCount) {
            this.optionCourseCount = optionCourseCount;
            return this;
        }

        public String getStudyDays() {
            return studyDays;
        }

        public ExtraData setStudyDays(String studyDays) {
            this.studyDays = studyDays;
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

        public String getRequireCourseCount() {
            return requireCourseCount;
        }

        public ExtraData setRequireCourseCount(String requireCourseCount) {
            this.requireCourseCount = requireCourseCount;
            return this;
        }

        public String getExamCount() {
            return examCount;
        }

        public ExtraData setExamCount(String examCount) {
            this.examCount = examCount;
            return this;
        }

        public String getStudyTimeLimitType() {
            return studyTimeLimitType;
        }

        public ExtraData setStudyTimeLimitType(String studyTimeLimitType) {
            this.studyTimeLimitType = studyTimeLimitType;
            return this;
        }

        public String getStudyEndTime() {
            return studyEndTime;
        }

        public ExtraData setStudyEndTime(String studyEndTime) {
            this.studyEndTime = studyEndTime;
            return this;
        }

        public String getTotalPeriod() {
            return totalPeriod;
        }

        public ExtraData setTotalPeriod(String totalPeriod) {
            this.totalPeriod = totalPeriod;
            return this;
        }

        public String getEnabled() {
            return enabled;
        }

        public ExtraData setEnabled(String enabled) {
            this.enabled = enabled;
            return this;
        }

        public String getStudyStartTime() {
            return studyStartTime;
        }

        public ExtraData setStudyStartTime(String studyStartTime) {
            this.studyStartTime = studyStartTime;
            return this;
        }
    }
}
