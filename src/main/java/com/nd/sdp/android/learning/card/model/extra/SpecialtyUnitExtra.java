/*
 * Produces the template-B card for a specialty learning unit from a single JSON payload, with Void
 * as the second type. bind builds the extra from the unit's first extra entry and stores it on the
 * unit. genViewModel reads it back and fills cover, title and description from the unit. It adds a
 * people count from user_count and a study-unit line from total_course_score. Only the first
 * command, if any, is attached, as the item click.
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

public class SpecialtyUnitExtra extends LearningJsonExtra<SpecialtyUnitExtra.ExtraData, Void> {

    public SpecialtyUnitExtra(String jsonString) {
        super(jsonString);
    }

    public SpecialtyUnitExtra(ExtraData extraData) {
        super(extraData);
    }

    /**
     * Only index 0 is read, so a single extra entry is enough; the extra is both stored on the
     * unit and returned.
     */
    @NonNull
    public static SpecialtyUnitExtra bind(LearningUnit specialtyUnit) {
        SpecialtyUnitExtra extra = new SpecialtyUnitExtra(specialtyUnit.getExtra().get(0));
        specialtyUnit.setExtraData(extra);
        return extra;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        SpecialtyUnitExtra specialtyUnitExtra = (SpecialtyUnitExtra)learningUnit.getExtraData();
        // With no extra stored on the unit, no model is built and null is returned to the caller.
        if (specialtyUnitExtra != null) {
            return new TempBModel.Builder()
                    .setCover(learningUnit.getCover())
                    .setTitle(learningUnit.getTitle())
                    .setDescription(learningUnit.getDescription())
                    .setUserCount(context.getString(R.string.ele_lc_people, specialtyUnitExtra.getData().getUserCount()))
                    .setHour(context.getString(R.string.ele_lc_study_unit, specialtyUnitExtra.getData().getTotalCourseScore()))
                    .setItemClickCmd(learningUnit.getCmd() != null && learningUnit.getCmd().size() >= 1 ? learningUnit.getCmd().get(0) : null)
                    .create();
        } else {
            return null;
        }
    }

    /**
     * Shares template B with the training card, so both are rendered by the same view builder.
     */
    @Override
    protected int genViewType() {
        return TempBViewBuilder.VIEW_TYPE_TEMP_B;
    }

    /**
     * Plain holder filled from JSON through the JsonProperty names. Every value, including counts
     * and years, stays a string. genViewModel reads only userCount and totalCourseScore. Unlike
     * the training payloads, it is not Serializable and its setters return void.
     */
    public static class ExtraData {

        @JsonProperty("user_count")
        private String userCount;
        @JsonProperty("pass_score")
        private String passScore;
        @JsonProperty("start_year")
        private String startYear;
        @JsonProperty("total_course_score")
        private String totalCourseScore;
        @JsonProperty("course_count")
        private String courseCount;
        @JsonProperty("start_season")
        private String startSeason;
        @JsonProperty("status")
        private String status;
        @JsonProperty("node_id")
        private String nodeId;

        public void setUserCount(String userCount){
            this.userCount=userCount;
        }
        public String getUserCount(){
            return this.userCount;
        }
        public void setPassScore(String passScore){
            this.passScore=passScore;
        }
        public String getPassScore(){
            return this.passScore;
        }
        public void setStartYear(String startYear){
           this.startYear=startYear;
        }
        public String getStartYear(){
            return this.startYear;
        }
        public void setTotalCourseScore(String totalCourseScore){
           this.totalCourseScore=totalCourseScore;
        }
        public String getTotalCourseScore(){
           return this.totalCourseScore;
        }
        public void setCourseCount(String courseCount){
           this.courseCount=courseCount;
        }
        public String getCourseCount(){
            return this.courseCount;
        }
        public void setStartSeason(String startSeason){
            this.startSeason=startSeason;
        }
        public String getStartSeason(){
            return this.startSeason;
        }
        public void setStatus(String status){
            this.status=status;
        }
        public String getStatus(){
            return this.status;
        }
        public void setNodeId(String nodeId){
            this.nodeId=nodeId;
        }
        public String getNodeId(){
            return this.nodeId;
        }

    }
}
