/*
 * Shows an exercise's details before the user answers it and sends the entrance button to the
 * right step. remoteData and onRefresh both call getExamDetail, and refreshView lays out an
 * ExamDetail: header, question count, total score, description, ranking and history entries,
 * best-score block and entrance button. A click on the entrance is checked by
 * handleExamStatueClick against the network and the status code. When the PrepareConfig asks for
 * progress to be received, starting or continuing is passed to the host as an app event, and the
 * host's sync result comes back through the two ReceiveEvents methods. enterProblem opens
 * answering from the shared mExamDetail and mPrepareConfig.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 试题说明
 */
public class ExercisePrepareFragment extends BasePrepareFragment {

    public static final String TAG = ExercisePrepareFragment.class.getName();

    private TextView mTvScoreStatus;
    private TextView mTvBestScoreTitle;
    private TextView mTvBestTime;
    private TextView mTvQuestionCount;
    private TextView mTvPassScore;

    private LinearLayout mLlDesc;
    private TextView mTvDescContent;

    private MeasureType mMeasureType;

    /**
     * The config goes into the fragment arguments under MEASURE_CONFIG, the same key the activity
     * uses.
     */
    public static ExercisePrepareFragment newInstance(PrepareConfig prepareConfig) {
        return (ExercisePrepareFragment) FragmentBuilder.create(new ExercisePrepareFragment())
                .putSerializable("MEASURE_CONFIG", prepareConfig)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();

        mTvBestScoreTitle = findView(R.id.tv_best_score_title);
        mTvScoreStatus = findView(R.id.tv_score_status);
        mTvBestTime = findView(R.id.tv_best_time);
        mTvQuestionCount = findView(R.id.tv_question_count);
        mTvPassScore = findView(R.id.tv_pass_score);

        mLlDesc = findView(R.id.ll_exam_description);
        mTvDescContent = findView(R.id.tv_description_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_prepare;
    }

    @Override
    protected void initData() {
        // Both values are fixed here and read later by sendSdpEvent and enterProblem.
        mMeasureId = mPrepareConfig.getExamId();
        mMeasureType = MeasureType.EXERCISE;
    }

    @Override
    protected void remoteData() {
        getExamDetail();
    }

    /**
     * Pull-to-refresh runs the same request as the first load.
     */
    @Override
    public void onRefresh() {
        remoteData();
    }

    /**
     * 刷新试题界面布局(necessary)
     *
     * @param examDetail
     */
    @Override
    protected void refreshView(ExamDetail examDetail) {
        // Every part of the screen is redrawn from the given detail on each call, so a refresh
        // fully replaces what the last load showed.
        mShHeader.setCenterText(examDetail.getName());

        // 试题数量
        mTvQuestionCount.setText(getString(R.string.hyee_question_count, examDetail.getQuestionCount()));
        // 总分
        String passStatus = NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1) + getString(R.string.hyee_score_unit_en_null);
        mTvPassScore.setText(passStatus);
        // 显示历史排名入口
        mTvRanking.setVisibility(examDetail.isRankingAble() ? View.VISIBLE : View.GONE);
        // 考试说明
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            mLlDesc.setVisibility(View.VISIBLE);
            // The description goes to HtmlTextHelper together with the activity. A null or empty
            // description hides the whole block instead.
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0, examDetail.getDescription(), getActivity());
        } else {
            mLlDesc.setVisibility(View.GONE);
        }

        // 显示历史得分入口
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);

        // 考试/作业 分数状态（最佳分数、用时 | 未考试等状态）
        setScoreStatus(examDetail);
        // 考试/作业 开始/继续状态
        setEntranceStatue(examDetail.getStatus());
    }

    /**
     * 处理入口按钮的点击
     *
     * @param examDetail
     */
    @Override
    protected void handleExamStatueClick(ExamDetail examDetail) {

        // 网络判断
        if (!NetStateManager.onNet2()) {
            // With no network the click stops here and the status is never looked at.
            showMessage(R.string.hyee_network_error);
            return;
        }

        // Statuses 4, 16, 32, 80 and 96 go through prepareExam(). 8 and 112 either start directly
        // or hand off to the host. Any other status only shows the status error.
        switch (examDetail.getStatus()) {

            case 4:
            case 16:
            case 32:
            case 80:
            case 96:
                // These five statuses are the ones setEntranceStatue labels start or start again,
                // and all of them share prepareExam.
                prepareExam();
                break;

            case 8: // 继续答题
                // When progress is received, the host is only told. The actual continue happens
                // later in exerciseActiveSuccess, once the host reports a successful sync.
                if (mPrepareConfig.isReceiverProgress()) {
                    sendSdpEvent("ele.measure.ON_EXERCISE_START");
                } else {
                    continueProblem();
                }
                break;

            case 112: // 开始答题
                if (mPrepareConfig.isReceiverProgress()) {
                    sendSdpEvent("ele.measure.ON_EXERCISE_START");
                } else {
                    startExam();
                }
                break;

            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }

    }

    /**
     * Same split as status 112 in handleExamStatueClick: a host event when progress is received,
     * otherwise startExam directly.
     */
    @Override
    protected void beforeStartExam() {
        if (mPrepareConfig.isReceiverProgress()) {
            sendSdpEvent("ele.measure.ON_EXERCISE_START");
        } else {
            startExam();
        }
    }

    @Override
    protected void startProblem() {
        enterProblem(MeasureProblemType.NORMAL_RESPONSE);
    }

    @Override
    protected void continueProblem() {
        enterProblem(MeasureProblemType.CONTINUE_RESPONSE);
    }

    private void enterProblem(MeasureProblemType outMeasureProblemType) {
        // Set before the answering screen opens, so the flag is already in place when this
        // fragment is left.
        mIsRefreshDataOnResume = true;
        // A type fixed in the config wins over the caller's. For example, with the config's type
        // null, continueProblem yields CONTINUE_RESPONSE, but with it set to NORMAL_RESPONSE,
        // continueProblem also gives NORMAL_RESPONSE.
        MeasureProblemType measureProblemType = mPrepareConfig.getMeasureProblemType() != null ?
                mPrepareConfig.getMeasureProblemType() : outMeasureProblemType;
        // mExamDetail must already be loaded. The config also carries the custom data,
        // MeasureResultActivity.class and the receive-progress flag.
        MeasureProblemConfig measureProblemConfig = MeasureProblemConfigHelper
                .create(mExamDetail, mMeasureType,
                        measureProblemType,
                        mPrepareConfig.getCustomData(),
                        MeasureResultActivity.class, mPrepareConfig.isReceiverProgress());
        MeasureProblemProvider.responseExam(getActivity(), measureProblemConfig);
    }


    @Override
    protected void setEntranceStatue(int examStatue) {
        // Any status not listed, such as 1 or 64, leaves the button blank and disabled. Status 0
        // gets the disabled text and stays unclickable too.
        String examStatueString = "";
        boolean isEnable = false;
        switch (examStatue) {
            case 4:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            case 8:
                examStatueString = getString(R.string.hyee_continue_exercise);
                isEnable = true;
                break;
            case 16:
            case 32:
            case 80:
            case 96:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                break;
            case 112:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            case 0:
                examStatueString = getString(R.string.hyee_disabled);
                break;
            default:
                break;

        }

        // Text, listener and enabled state are set together on every call, so one call resets the
        // button whatever state it was left in.
        mTvExamStatue.setText(examStatueString);
        mTvExamStatue.setOnClickListener(this);
        mTvExamStatue.setEnabled(isEnable);

    }

    /**
     * 设置最佳分数状态
     *
     * @param examDetail 考试详情
     */
    private void setScoreStatus(ExamDetail examDetail) {
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        // A best result counts only when it has a mark time; otherwise the status text stands
        // where the score would be.
        if (maxUserExamData != null && !TextUtils.isEmpty(maxUserExamData.getMarkTime())) { // 最佳成绩
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestTime.setVisibility(View.VISIBLE);
            mTvScoreStatus.setText(formatBestScoreSize(maxUserExamData.getScore()));
            // Time taken is submit minus start as returned by DateUtil.formatLong, divided by 1000
            // and truncated. For example, a gap of 1,530,000 gives 1530 seconds.
            long spendSecond = (DateUtil.formatLong(maxUserExamData.getSubmitTime()) - DateUtil.formatLong(maxUserExamData.getStartTime())) / 1000L;
            // The time is capped at the exercise's duration when there is one: with a duration of
            // 1200 and 1530 spent, 1200 is shown. A duration of 0 means no cap.
            if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                spendSecond = examDetail.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));
        } else { // 考试状态
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            int examStatus = examDetail.getStatus();
            // Statuses not listed, such as 32 or 96, leave the text and alpha as they were before.
            switch (examStatus) {
                case 1:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 4:
                case 8:
                case 112:
                    // Only these open statuses are drawn at full alpha; every other listed status
                    // is dimmed to half.
                    mTvScoreStatus.setText(getString(R.string.hyee_exercise_status_joining));
                    mTvScoreStatus.setAlpha(1.0f);
                    break;
                case 16:
                case 80:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 64:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_end));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 101:
                    mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The event's payload is the exercise id and the config's custom data, sent through AppFactory
     * under the given event name.
     */
    private void sendSdpEvent(String name) {
        MapScriptable param = new MapScriptable();
        param.put("EXERCISE_ID", mMeasureId);
        param.put("CUSTOM_DATA", mPrepareConfig.getCustomData());
        AppFactory.instance().triggerEvent(getContext(), name, param);
    }

    @ReceiveEvents(name = "ele.measure.ON_EXERCISE_SYNC_SUCCESS")
    private void exerciseActiveSuccess() {
        // Acts only while the loaded status is 8 or 112; any other status ignores the event.
        // Status 112 goes to startExam, the same call the non-host path makes.
        switch (mExamDetail.getStatus()) {
            case 8: // 继续答题
                continueProblem();
                break;

            case 112: // 开始答题
                startExam();
                break;
            default:
                break;
        }
    }

    @ReceiveEvents(name = "ele.measure.ON_EXERCISE_SYNC_ERROR")
    private void exerciseActiveError() {
        // The loading indicator goes and the entrance gets back the text and listener that the
        // loading took, so the user can retry.
        mCpbExamStatueLoading.setVisibility(View.GONE);
        setEntranceStatue(mExamDetail.getStatus());
        // The message follows the reset, so the button is already usable when the error shows.
        showMessage(R.string.hyee_exercise_progress_sync_fail);
    }

}
