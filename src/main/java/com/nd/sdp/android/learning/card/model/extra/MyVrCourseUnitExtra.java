/*
 * Builds the template-A card for a VR course the learner is taking, reusing the constructors and
 * payload types of MyCourseUnitExtra and overriding only the model building. bind pairs the unit's
 * first two extra entries into this object and stores it on the unit, where genViewModel reads it
 * back. Unlike the training card, the status label is computed first and its emptiness picks the
 * layout. A labelled card shows the VR count, while an unlabelled one shows effective stars and
 * average score with a start or continue action. The card also runs in task mode, counting
 * effective stars against the VR count.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.learning.card.R;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

public class MyVrCourseUnitExtra extends MyCourseUnitExtra {
    public MyVrCourseUnitExtra(String data, String secondData) {
        super(data, secondData);
    }

    public MyVrCourseUnitExtra(ExtraData data, CourseUnitExtra.ExtraData secondData) {
        super(data, secondData);
    }

    /**
     * Index 0 becomes the learner's course data and index 1 the course data, so at least two extra
     * entries are needed; the extra is stored on the unit before being returned.
     */
    @NonNull
    public static MyVrCourseUnitExtra bind(LearningUnit myCourseUnit) {
        MyVrCourseUnitExtra extra = new MyVrCourseUnitExtra(myCourseUnit.getExtra().get(0), myCourseUnit.getExtra().get(1));
        myCourseUnit.setExtraData(extra);
        return extra;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        MyVrCourseUnitExtra myCourseUnitExtra = (MyVrCourseUnitExtra)learningUnit.getExtraData();
        TempAModel.Builder builder = new TempAModel.Builder()
                .setTitle(learningUnit.getTitle())
                .setCover(learningUnit.getCover())
                .addTag(getTag(context));
        // Same progress rule as the training card, but against the course period: "30" studied of
        // "120" gives (int)(100 * 30 / 120) = 25. A zero period or an unparsable value leaves
        // progress unset.
        if (!isEmpty(myCourseUnitExtra.getSecondData().getPeriod()) && !isEmpty(learningUnit.getHadPeriod())) {
            try {
                float period = Float.valueOf(myCourseUnitExtra.getSecondData().getPeriod());
                if (period != 0) {
                    builder.setProgress((int)(100.0F * Float.valueOf(learningUnit.getHadPeriod()) / period));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts empty so that pending audit, waiting or any other unit status yields no label and
        // takes the in-progress layout below. Pass status "1" or "-1" still wins over a finished
        // unit status.
        CharSequence status = "";
        if (!isEmpty(myCourseUnitExtra.getData().getPassStatus()) && myCourseUnitExtra.getData().getPassStatus().equals("1")) {
            //已通过
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pass, R.color.ele_vt_orange);
        } else if (!isEmpty(myCourseUnitExtra.getData().getPassStatus()) && myCourseUnitExtra.getData().getPassStatus().equals("-1")) {
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_not_pass, R.color.ele_vt_orange);
        } else if (learningUnit.getStatus() == LearningUnit.STATUS_FINISHED) {
            //已完结
            status = TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_finished, R.color.ele_vt_orange);
        }
        builder.setStatus(status);
        if (TextUtils.isEmpty(status)) {
            //未完结
            builder.setDescBottom(context.getString(R.string.ele_lc_study_have_period_2, myCourseUnitExtra.getData().getEffectiveStar(), myCourseUnitExtra.getData().getAvgScore()));
            builder.setAction(context.getString(
                    isEmpty(myCourseUnitExtra.getData().getLastStudyResourceId()) ? R.string.ele_lc_start : R.string.ele_lc_continue));
        } else {
            builder.setDescBottom(context.getString(R.string.ele_lc_study_period_2, myCourseUnitExtra.getSecondData().getVrCount()));
        }
        // Same positional commands as the training card: 0 is the item click, 1 is continue and 2
        // is the long click.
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
        // Like the progress parse, a null or non-numeric effective star or VR count is caught and
        // the remaining task values are left unset.
        try {
            builder.setTaskMode(true)
                    .setCompletedTask(Integer.valueOf(myCourseUnitExtra.getData().getEffectiveStar()))
                    .setTotalTask(Integer.valueOf(myCourseUnitExtra.getSecondData().getVrCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.createTempAModel();
    }
}
