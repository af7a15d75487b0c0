/*
 * Builds the card for a specialty unit from the learner's record and the specialty's shared data,
 * following the course card's flow but measuring progress against the total course score instead
 * of a course period. bind takes the first two entries of the unit's extra list, wraps them and
 * attaches the result to the unit, and genViewModel reads that attached object back to fill a
 * template-A model. The pass status outranks the unit status for the label, and an empty label
 * selects the layout with a progress line and start or continue action.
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
 * 我的专题unit
 *
 */
public class MySpecialtyUnitExtra extends LearningJsonExtra<MySpecialtyUnitExtra.ExtraData, SpecialtyUnitExtra.ExtraData> {

    /**
     * Extra数据
     */
    public static class ExtraData implements Serializable {

        /**
         * Raw JSON strings; genViewModel compares passStatus with "1" and "-1" and tests
         * lastStudyResourceId only for emptiness.
         */
        @JsonProperty("last_study_resource_type")
        private String lastStudyResourceType;

        @JsonProperty("last_study_resource_id")
        private String lastStudyResourceId;

        @JsonProperty("pass_status")
        private String passStatus;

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

        public String getLastStudyResourceId() {
            return lastStudyResourceId;
        }

        public ExtraData setLastStudyResourceId(String lastStudyResourceId) {
            this.lastStudyResourceId = lastStudyResourceId;
            return this;
        }
    }


    /**
     * The specialty payload goes in a one-element array because the base constructor takes an
     * array of secondary payloads; genViewModel reads it through getSecondData.
     */
    public MySpecialtyUnitExtra(String data, String secondData) {
        super(data, new String[]{secondData});
    }

    public MySpecialtyUnitExtra(ExtraData data, SpecialtyUnitExtra.ExtraData secondData) {
        super(data, new SpecialtyUnitExtra.ExtraData[]{secondData});
    }

    /**
     * Protected so a subclass can supply another tag while reusing genViewModel.
     */
    protected String getTag(Context context) {
        return context.getString(R.string.ele_lc_tag_auxo_specialty);
    }

    @NonNull
    public static MySpecialtyUnitExtra bind(LearningUnit learningUnit) {
        // Expects the learner record at index 0 and the specialty data at index 1; genViewModel
        // reads the attached result from the unit, not from this object.
        MySpecialtyUnitExtra specialtyUnitExtra = new MySpecialtyUnitExtra(learningUnit.getExtra().get(0),
                learningUnit.getExtra().get(1));
        learningUnit.setExtraData(specialtyUnitExtra);
        return specialtyUnitExtra;
    }

    @Override
    protected int genViewType() {
        return TempAViewBuilder.VIEW_TYPE_TEMP_A;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        // Casts the unit's attached extra, so the unit must have been through bind.
        MySpecialtyUnitExtra extraData = (MySpecialtyUnitExtra) unit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder().setTitle(unit.getTitle())
                .setCover(unit.getCover()).addTag(getTag(context));

        // Progress divides the unit's studied period by the total course score and truncates: had
        // "30" of "120" gives 25. A zero total or an unparsable number leaves progress unset.
        if (!isEmpty(extraData.getSecondData().getTotalCourseScore())
                && !isEmpty(unit.getHadPeriod())) {
            try {
                float totalCourseScore = Float.valueOf(extraData.getSecondData().getTotalCourseScore());
                if (totalCourseScore != 0) {
                    builder.setProgress((int) ((100 * Float.valueOf(unit.getHadPeriod())) / totalCourseScore));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CharSequence passStatus = "";
        // Pass status "1" or "-1" wins; otherwise only the finished and pending-audit statuses
        // give a label, and every other case keeps it empty.
        if (!isEmpty(extraData.getData().getPassStatus()) && extraData.getData().getPassStatus().equals("1")) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
        } else if (!isEmpty(extraData.getData().getPassStatus()) && extraData.getData().getPassStatus().equals("-1")) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (unit.getStatus() == LearningUnit.STATUS_FINISHED) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished,
                    R.color.ele_vt_orange);
        } else if (unit.getStatus() == LearningUnit.STATUS_PENDING_AUDIT) {
            passStatus = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit,
                    R.color.ele_vt_orange);
        }

        builder.setStatus(passStatus);

        // A started unit with no label shows studied against total score plus a start or continue
        // action, picked by whether a last-studied resource id exists; other units show only the
        // total.
        if (unit.getStatus() != LearningUnit.STATUS_WAITING && TextUtils.isEmpty(passStatus)) {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period_3,
                    unit.getHadPeriod(), extraData.getSecondData().getTotalCourseScore()));
            builder.setAction(context.getString(isEmpty(extraData.getData().getLastStudyResourceId()) ? R.string
                    .ele_lc_start : R.string.ele_lc_continue));
        } else {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period_3,
                    extraData.getSecondData().getTotalCourseScore()));
        }

        // Commands are positional: index 0 item tap, 1 continue action, 2 long press.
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
}
