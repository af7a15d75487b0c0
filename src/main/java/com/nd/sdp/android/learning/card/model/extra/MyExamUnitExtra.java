/*
 * Builds the card for an exam unit from two JSON payloads: the learner's exam record and the
 * exam's shared data. bind takes the first two entries of the unit's extra list, wraps them and
 * attaches the result to the unit. genViewModel reads that attached object back to fill a
 * template-D model with title, cover, participant count, duration, score, a status label, one time
 * line and the click commands. The unit status picks the label and time line, and for a unit in
 * the learning state the learner's last exam status code refines that choice; setBuilderTime
 * writes the time line and skips empty times.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.learning.card.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TextStyleUtils;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempDViewBuilder;
import com.nd.sdp.android.view.template.vm.TempDModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 我的考试cell数据
 *
 */
public class MyExamUnitExtra extends LearningJsonExtra<MyExamUnitExtra.ExtraData, ExamUnitExtra.ExtraData> {

    /**
     * Extra数据
     */
    public static class ExtraData implements Serializable {

        /**
         * Raw JSON strings; lastStatus and remainChance are parsed as integers and bestScores as a
         * float only in the learning-state branch of genViewModel, while passStatus is compared as
         * text.
         */
        @JsonProperty("last_status")
        private String lastStatus;

        @JsonProperty("best_scores")
        private String bestScores;

        @JsonProperty("remain_chance")
        private String remainChance;

        @JsonProperty("pass_status")
        private String passStatus;

        public String getPassStatus() {
            return passStatus;
        }

        public ExtraData setPassStatus(String passStatus) {
            this.passStatus = passStatus;
            return this;
        }

        public String getRemainChance() {
            return remainChance;
        }

        public ExtraData setRemainChance(String remainChance) {
            this.remainChance = remainChance;
            return this;
        }

        public String getBestScores() {
            return bestScores;
        }

        public ExtraData setBestScores(String bestScores) {
            this.bestScores = bestScores;
            return this;
        }

        public String getLastStatus() {
            return lastStatus;
        }

        public ExtraData setLastStatus(String lastStatus) {
            this.lastStatus = lastStatus;
            return this;
        }
    }


    /**
     * The exam payload goes in a one-element array because the base constructor takes an array of
     * secondary payloads; genViewModel reads it back through getSecondData.
     */
    public MyExamUnitExtra(String data, String secondData) {
        super(data, new String[]{secondData});
    }

    public MyExamUnitExtra(ExtraData data, ExamUnitExtra.ExtraData secondData) {
        super(data, new ExamUnitExtra.ExtraData[]{secondData});
    }

    @NonNull
    public static MyExamUnitExtra bind(LearningUnit learningUnit) {
        // Expects the learner record at index 0 and the exam data at index 1 of the unit's extra
        // list; genViewModel later reads the attached result from the unit.
        MyExamUnitExtra myExamUnitExtra = new MyExamUnitExtra(learningUnit.getExtra().get(0),
                learningUnit.getExtra().get(1));
        learningUnit.setExtraData(myExamUnitExtra);
        return myExamUnitExtra;
    }

    @Override
    protected int genViewType() {
        return TempDViewBuilder.VIEW_TYPE_TEMP_D;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {

        // Casts the unit's attached extra, so the unit must have been through bind.
        MyExamUnitExtra examUnitExtra = (MyExamUnitExtra) unit.getExtraData();

        // The participant count is formatted into the people string whether or not it is set.
        TempDModel.Builder builder = new TempDModel.Builder().setTitle(unit.getTitle())
                .setCover(unit.getCover())
                .setUserCount(context.getString(R.string.ele_lc_people, examUnitExtra.getSecondData().getUserCount()));

        // Duration arrives in seconds and is shown in whole minutes, truncated: "5400" gives 90,
        // "90" gives 1.
        if (!isEmpty(examUnitExtra.getSecondData().getDuration())) {
            builder.setDuration(context.getString(R.string.ele_lc_duration, TimeUnit.SECONDS.toMinutes(Long.valueOf
                        (examUnitExtra.getSecondData().getDuration()))));
        }

        // Pass status "1" shows the best score in green with the pass text and "-1" in red with
        // the fail text; other values set no score here, though case 32 below may set one.
        if (!isEmpty(examUnitExtra.getData().getPassStatus()) && examUnitExtra.getData().getPassStatus().equals("1")) {
            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_pass_score, R.color.ele_vt_green, examUnitExtra.getData().getBestScores()));
        } else if (!isEmpty(examUnitExtra.getData().getPassStatus()) && examUnitExtra.getData().getPassStatus().equals("-1")) {
            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_not_pass_score, R.color.ele_vt_red, examUnitExtra.getData().getBestScores()));
        }

        // Waiting, finished and pending audit are decided from the unit alone; only a learning
        // unit with a last status reaches the switch, and a learning unit without one gets no
        // status or time line.
        if (unit.getStatus() == LearningUnit.STATUS_WAITING) {
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start,
                    R.color.ele_vt_gray999));
            setBuilderTime(context, builder, R.string.ele_lc_begin_time,
                    examUnitExtra.getSecondData().getBeginTime());
        } else if (unit.getStatus() == LearningUnit.STATUS_FINISHED) {
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end,
                    R.color.ele_vt_gray999));
            setBuilderTime(context, builder, R.string.ele_lc_end_time,
                    examUnitExtra.getSecondData().getEndTime());
        } else if (unit.getStatus() == LearningUnit.STATUS_PENDING_AUDIT) {
            builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_status_pending_audit,
                    R.color.ele_vt_orange));
            setBuilderTime(context, builder, R.string.ele_lc_begin_time,
                    examUnitExtra.getSecondData().getBeginTime());
        } else if (unit.getStatus() == LearningUnit.STATUS_LEARNING && !isEmpty(examUnitExtra.getData().getLastStatus())) {
            // 按用户最近一次考试状态显示
            switch (Integer.valueOf(examUnitExtra.getData().getLastStatus())) {
                // This code clears the status label but still shows the begin time.
                case -128:
                    builder.setStatus("");
                    setBuilderTime(context, builder, R.string.ele_lc_begin_time,
                            examUnitExtra.getSecondData().getBeginTime());
                    break;
                // Codes share branches by label: -1 and 4 give the start label with the begin
                // time, 8 and 112 the continue label with the end time, and 16, 80 and 101 the
                // judging label with the end time.
                case -1:
                case 4:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_start_exam,
                            R.color.ele_vt_primary));
                    setBuilderTime(context, builder, R.string.ele_lc_begin_time,
                            examUnitExtra.getSecondData().getBeginTime());
                    break;
                case 0:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_disable,
                            R.color.ele_vt_gray999));
                    setBuilderTime(context, builder, R.string.ele_lc_end_time,
                            examUnitExtra.getSecondData().getEndTime());
                    break;
                case 1:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_ready_to_start,
                            R.color.ele_vt_gray999));
                    setBuilderTime(context, builder, R.string.ele_lc_begin_time,
                            examUnitExtra.getSecondData().getBeginTime());
                    break;
                case 8:
                case 112:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_continue_exam,
                            R.color.ele_vt_primary));
                    setBuilderTime(context, builder, R.string.ele_lc_end_time,
                            examUnitExtra.getSecondData().getEndTime());
                    break;
                case 16:
                case 80:
                case 101:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_to_judge,
                            R.color.ele_vt_gray999));
                    setBuilderTime(context, builder, R.string.ele_lc_end_time,
                            examUnitExtra.getSecondData().getEndTime());
                    break;
                case 32:
                    // Any remaining chance above zero offers another attempt, and so does none
                    // given (no limit, as the exam's own screens read it). Zero or less shows the
                    // run-out label.
                    if (isEmpty(examUnitExtra.getData().getRemainChance())
                            || Integer.valueOf(examUnitExtra.getData().getRemainChance()) > 0) {
                        builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_again,
                                R.color.ele_vt_primary));
                    } else {
                        builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_run_out,
                                R.color.ele_vt_gray999));
                    }
                    // The score is worked out again here from the best score against the exam's
                    // passing score, after the pass-status branch above has run: best "58.5"
                    // against "60" gives the red fail text, "60" against "60" the green pass text.
                    if (!isEmpty(examUnitExtra.getData().getBestScores())
                            && !isEmpty(examUnitExtra.getSecondData().getPassingScore())) {
                        if (Float.valueOf(examUnitExtra.getData().getBestScores()) >= Float.valueOf(examUnitExtra.getSecondData().getPassingScore())) {
                            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_pass_score, R.color.ele_vt_green,
                                    examUnitExtra.getData().getBestScores()));
                        } else {
                            builder.setScore(TextStyleUtils.getColorfulText(context, R.string.ele_lc_exam_not_pass_score, R.color.ele_vt_red,
                                    examUnitExtra.getData().getBestScores()));
                        }
                    }
                    setBuilderTime(context, builder, R.string.ele_lc_end_time,
                            examUnitExtra.getSecondData().getEndTime());
                    break;
                case 64:
                    builder.setStatus(TextStyleUtils.getColorfulText(context, R.string.ele_lc_op_exam_end,
                            R.color.ele_vt_gray999));
                    setBuilderTime(context, builder, R.string.ele_lc_end_time,
                            examUnitExtra.getSecondData().getEndTime());
                    break;
                // Any other code sets neither status nor time.
                default:
                    break;
            }
        }

        // Item tap takes the first command and long press the last, so two entries use index 1,
        // three use index 2, and a single entry sets only the tap.
        if (unit.getCmd() != null && unit.getCmd().size() >= 1) {
            builder.setItemClickCmd(unit.getCmd().get(0));
        }

        if (unit.getCmd() != null && unit.getCmd().size() >= 2) {
            // 最后的cmd信息
            builder.setItemLongClickCmd(unit.getCmd().get(unit.getCmd().size() - 1));

        }
        return builder.create();
    }

    /**
     * Begin and end times both go into the builder's one end-time slot; only the format string
     * passed in says which it is. An empty time sets nothing.
     */
    void setBuilderTime(Context context, TempDModel.Builder builder, @StringRes int resId, String time) {
        if (!isEmpty(time)) {
            builder.setEndTime(context.getString(resId, TimeUtils.formatToYMDHM(time)));
        }
    }
}
