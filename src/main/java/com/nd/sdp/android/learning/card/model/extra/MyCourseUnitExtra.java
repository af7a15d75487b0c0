/*
 * Builds the card for a course-like learning unit from two JSON payloads: the learner's own
 * progress record and the course's shared data. bind reads the first two entries of the unit's
 * extra list, wraps them in this class and attaches the result to the unit. genViewModel later
 * reads that attached object back from the unit and turns it, together with the unit's title,
 * cover, status, studied period and command list, into a template-A view model. A pass status,
 * when present, outranks the unit status for the label, and whether any label was set decides
 * between a progress line with an action and a plain period line.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.learning.card.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;

/**
 * 我的公开课/课程/微课unit
 */
public class MyCourseUnitExtra extends LearningJsonExtra<MyCourseUnitExtra.ExtraData, CourseUnitExtra.ExtraData> {

    /**
     * Extra数据
     */
    public static class ExtraData implements Serializable {

        /**
         * Raw JSON strings under the keys shown; genViewModel compares passStatus with "1" and
         * "-1" and tests lastStudyResourceId only for emptiness.
         */
        @JsonProperty("avg_score")
        private String avgScore ;

        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType ;

        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId ;

        @JsonProperty("finish_resource_count")
        private String finishResourceCount ;

        @JsonProperty("pass_status")
        private String passStatus;

        @JsonProperty("effective_star")
        private String effectiveStar ;

        public String getLastStudyResourceType() {
            return lastStudyResourceType;
        }

        /**
         * Setters return this so calls can be chained.
         */
        public ExtraData setLastStudyResourceType(String lastStudyResourceType) {
            this.lastStudyResourceType = lastStudyResourceType;
            return this;
        }

        public String getPassStatus() {
            return passStatus;
        }

        public ExtraData setPassStatus(String passStatus) {
            this.passStatus = passStatus;
            return this;
        }

        public String getFinishResourceCount() {
            return finishResourceCount;
        }

        public ExtraData setFinishResourceCount(String finishResourceCount) {
            this.finishResourceCount = finishResourceCount;
            return this;
        }

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }

        public String getEffectiveStar() {
            return effectiveStar;
        }

        public ExtraData setEffectiveStar(String effectiveStar) {
            this.effectiveStar = effectiveStar;
            return this;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public ExtraData setAvgScore(String avgScore) {
            this.avgScore = avgScore;
            return this;
        }
    }



    /**
     * The course payload goes in a one-element array because the base constructor takes an array
     * of secondary payloads; genViewModel reads it back through getSecondData.
     */
    public MyCourseUnitExtra(String data, String secondData) {
        super(data, new String[]{secondData});
    }

    public MyCourseUnitExtra(ExtraData data, CourseUnitExtra.ExtraData secondData) {
        super(data, new CourseUnitExtra.ExtraData[]{secondData});
    }

    @NonNull
    public static MyCourseUnitExtra bind(LearningUnit learningUnit) {
        // Expects the learner record at index 0 and the course data at index 1 of the unit's extra
        // list; attaching the result matters because genViewModel reads it from the unit, not from
        // this object.
        MyCourseUnitExtra myCourseUnitExtra = new MyCourseUnitExtra(learningUnit.getExtra().get(0),
                learningUnit.getExtra().get(1));
        learningUnit.setExtraData(myCourseUnitExtra);
        return myCourseUnitExtra;
    }

    @Override
    protected int genViewType() {
        return TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        // Casts whatever extra the unit carries, so the unit must have been through bind.
        MyCourseUnitExtra extraData = (MyCourseUnitExtra) unit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder().setTitle(unit.getTitle())
                .setCover(unit.getCover()).addTag(getTag(context));

        // Progress is the studied period as a percentage of the course period, truncated by the
        // int cast: had "3" of "12" gives 25, had "1" of "3" gives 33.
        if (!isEmpty(extraData.getSecondData().getPeriod())
                && !isEmpty(unit.getHadPeriod())) {
            try {
                float period = Float.valueOf(extraData.getSecondData().getPeriod());
                // A zero period leaves progress unset rather than dividing by zero, and an
                // unparsable number falls into the catch with progress likewise unset.
                if (period != 0) {
                    builder.setProgress((int) ((100 * Float.valueOf(unit.getHadPeriod())) / period));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CharSequence passStatus = "";
        // Pass status "1" or "-1" wins; only without one do the finished and pending-audit unit
        // statuses give a label, and every other case keeps the label empty.
        if (!isEmpty(extraData.getData().getPassStatus()) && extraData.getData().getPassStatus().equals("1")) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
        } else if (!isEmpty(extraData.getData().getPassStatus()) && extraData.getData().getPassStatus().equals("-1")) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (unit.getStatus() == LearningUnit.STATUS_FINISHED) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
        } else if (unit.getStatus() == LearningUnit.STATUS_PENDING_AUDIT) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange);
        }
        builder.setStatus(passStatus);

        // An empty label selects the in-progress layout: a started unit shows studied and total
        // period plus a start or continue action, picked by whether a last-studied resource id
        // exists; waiting or labelled units show only the total period.
        if (unit.getStatus() != LearningUnit.STATUS_WAITING && TextUtils.isEmpty(passStatus)) {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period,
                    unit.getHadPeriod(), extraData.getSecondData().getPeriod()));
            builder.setAction(context.getString(TextUtils.isEmpty(extraData.getData().getLastStudyResourceId()) ?
                    R.string.ele_lc_start : R.string.ele_lc_continue));
        } else {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period,
                    extraData.getSecondData().getPeriod()));
        }

        // Commands are positional: index 0 item tap, 1 continue action, 2 long press; a shorter
        // list leaves the later handlers unset.
        if (unit.getCmd() != null) {
            if (unit.getCmd().size() >= 1) {
                builder.setItemClickCmd(unit.getCmd().get(0));
            }
            if (unit.getCmd().size() >= 2) {
                builder.setContinueClickCmd(unit.getCmd().get(1));
            }

            if (unit.getCmd().size() >= 3) {
                builder.setItemLongClickCmd(unit.getCmd().get(2));
            }
        }
        return builder.createTempAModel();
    }

    /**
     * Protected so a subclass can supply another tag while reusing genViewModel.
     */
    protected String getTag(Context context) {
        return context.getString(R.string.ele_lc_tag_open_course);
    }
}
