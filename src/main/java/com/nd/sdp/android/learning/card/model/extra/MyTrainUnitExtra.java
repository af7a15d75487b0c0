/*
 * Turns a "my training" learning unit into a template-A card model. bind takes the unit's first
 * two extra entries, builds this object from them and stores it back on the unit. genViewModel
 * reads it back from the unit with a cast, so bind must have run on that unit first. The first
 * payload (ExtraData below) carries the learner's pass status and last-studied course and
 * resource. The second is TrainUnitExtra.ExtraData, which supplies the total period. genViewModel
 * combines both with the unit's title, cover, studied period, status and commands into progress, a
 * status label, a bottom line and click commands.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;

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
 * The second type argument reuses the training unit's payload class, so the total period comes
 * from the same JSON field mapping that TrainUnitExtra declares.
 */
public class MyTrainUnitExtra extends LearningJsonExtra<MyTrainUnitExtra.ExtraData, TrainUnitExtra.ExtraData> {
    public MyTrainUnitExtra(String data, String secondData) {
        super(data, secondData);
    }

    public MyTrainUnitExtra(ExtraData data, TrainUnitExtra.ExtraData secondData) {
        super(data, secondData);
    }

    /**
     * Reads index 0 as this learner's data and index 1 as the training data, so the unit's extra
     * list needs at least two entries. The built extra is attached to the unit and also returned.
     */
    @NonNull
    public static MyTrainUnitExtra bind(LearningUnit myTrainUnit) {
        MyTrainUnitExtra extra = new MyTrainUnitExtra(myTrainUnit.getExtra().get(0), myTrainUnit.getExtra().get(1));
        myTrainUnit.setExtraData(extra);
        return extra;
    }

    @Override
    protected int genViewType() {
        return TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        // The cast reads what bind stored on the unit; an extra of any other class here throws
        // ClassCastException.
        MyTrainUnitExtra myTrainUnitExtra = (MyTrainUnitExtra)learningUnit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(learningUnit.getTitle())
                .setCover(learningUnit.getCover())
                .addTag(context.getString(R.string.ele_lc_tag_auxo_train));
        // Progress is set only when both periods are present and the total parses to a non-zero
        // number. A total of "40" with "10" studied gives (int)(100 * 10 / 40) = 25, and "12.5" of
        // "40" truncates 31.25 to 31. A non-numeric value makes Float.valueOf throw
        // NumberFormatException, which is caught and leaves progress unset.
        if (!isEmpty(myTrainUnitExtra.getSecondData().getTotalPeriod()) && !isEmpty(learningUnit.getHadPeriod())) {
            try {
                float totalPeriod = Float.valueOf(myTrainUnitExtra.getSecondData().getTotalPeriod());
                if (totalPeriod != 0) {
                    builder.setProgress((int)(100.0F * Float.valueOf(learningUnit.getHadPeriod()) / totalPeriod));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pass status is tested before the unit status, so a "1" or "-1" result overrides
        // finished, pending audit or waiting. All four of these labelled cases show only the total
        // period line.
        if (!isEmpty(myTrainUnitExtra.getData().getPassStatus()) && myTrainUnitExtra.getData().getPassStatus().equals("1")) {
            //已通过
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange));
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period, myTrainUnitExtra.getSecondData().getTotalPeriod()));
        } else if (!isEmpty(myTrainUnitExtra.getData().getPassStatus()) && myTrainUnitExtra.getData().getPassStatus().equals("-1")) {
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange));
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period, myTrainUnitExtra.getSecondData().getTotalPeriod()));
        } else if (learningUnit.getStatus() == LearningUnit.STATUS_FINISHED) {
            //已完结
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange));
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period, myTrainUnitExtra.getSecondData().getTotalPeriod()));
        } else if (learningUnit.getStatus() == LearningUnit.STATUS_PENDING_AUDIT) {
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit, R.color.ele_vt_orange));
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period, myTrainUnitExtra.getSecondData().getTotalPeriod()));

        } else  if (learningUnit.getStatus() == LearningUnit.STATUS_WAITING) {
            // A waiting unit gets no status label, only the total period line.
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period, myTrainUnitExtra.getSecondData().getTotalPeriod()));
        } else {
            //未完结
            builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period, learningUnit.getHadPeriod(), myTrainUnitExtra.getSecondData().getTotalPeriod()));
            // Only the in-progress branch offers an action: "start" when no last resource id is
            // recorded, otherwise "continue". The last-studied title is added only when a course
            // name is present.
            if (!isEmpty(myTrainUnitExtra.getData().getLastStudyCourseName())) {
                builder.setActionTitle(context.getString(R.string.ele_lc_last_study, myTrainUnitExtra.getData().getLastStudyCourseName()));
            }
            builder.setAction(context.getString(
                    isEmpty(myTrainUnitExtra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        }
        // Commands are positional: index 0 is the item click, 1 the continue button and 2 the long
        // click. A shorter list leaves the later ones unset, and a null list sets none.
        if (learningUnit.getCmd() != null) {
            if (learningUnit.getCmd().size() >= 1) {
                builder.setItemClickCmd(learningUnit.getCmd().get(0));
            }
            if (learningUnit.getCmd().size() >= 2) {
                builder.setContinueClickCmd(learningUnit.getCmd().get(1));
            }
            if (learningUnit.getCmd().size() >= 3) {
                builder.setItemLongClickCmd(learningUnit.getCmd().get(2));
            }
        }
        return builder.createTempAModel();
    }
    /**
     * Learner-specific payload. Each JsonProperty maps a snake_case JSON key onto a private field,
     * and the setters return this so calls can be chained.
     */
    public static class ExtraData implements Serializable{

        @JsonProperty("last_study_course_name")
        private String lastStudyCourseName;
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;
        /**
         * Kept as a string and compared by value: "1" takes the passed branch and "-1" the
         * not-passed branch in genViewModel. Any other value, or none, falls through to the unit
         * status checks.
         */
        @JsonProperty("pass_status")
        private String passStatus;
        @JsonProperty("last_study_course_id")
        private String lastStudyCourseId;
        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId;

        public String getLastStudyCourseName() {
            return lastStudyCourseName;
        }

        public ExtraData setLastStudyCourseName(String lastStudyCourseName) {
            this.lastStudyCourseName = lastStudyCourseName;
            return this;
        }

        public String getLastStudyResourceType() {
            return lastStudyResourceType;
        }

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

        public String getLastStudyCourseId() {
            return lastStudyCourseId;
        }

        public ExtraData setLastStudyCourseId(String lastStudyCourseId) {
            this.lastStudyCourseId = lastStudyCourseId;
            return this;
        }

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }
    }
}
