/*
 * Drives an exam's preparation screen from an ExamDetail: remoteData first makes sure
 * ServerTimeUtils is initialised and synced, then calls getExamDetail, and refreshView fills the
 * header, score summary, duration and time window. refreshView then runs setScoreStatus and
 * setEnrollStatue. setEnrollStatue either shows an embedded enrollment container, driven through
 * AppFactory events, or hands off to setEntranceStatue to set the status button's text and enabled
 * state. Before the begin time, a CountDownTimer calls back timeout each tick until zero, and then
 * startCountDownTimer requests the detail again. A button click passes through
 * handleExamStatueClick to enrollment, preparation, continuing or starting, and enterProblem
 * builds the MeasureProblemConfig that launches answering.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.EnrollInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Date;

/**
 * Implements TimerChange so that the CountDownTimer created in startCountDownTimer can report the
 * remaining seconds back to this fragment through timeout.
 */
public class ExamPrepareFragment extends BasePrepareFragment implements TimerChange {

    public static final String TAG = ExamPrepareFragment.class.getName();
    /**
     * Non-null only between startCountDownTimer creating it and onDetach clearing it; timeout,
     * showStatueLoading and setEntranceStatue all null-check it before use.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mTvEnrollOpinionTitle;
    private TextView mTvEnrollOpinion;

    private LinearLayout mLlExamDuration;
    private TextView mTvExamDuration;
    private TextView mTvEndTimeTitle;
    private TextView mTvEndTime;
    private LinearLayout mLlEndTime;
    private TextView mTvDescContent;
    private LinearLayout mLlPassScore;
    /**
     * Host for views added by the enrollment component; its child count tells setEnrollStatue
     * whether to add them (triggerWholeEnroll) or refresh them (refreshWholeEnroll).
     */
    protected FrameLayout mFlEnrollContainer;
    private TextView mTvPassStatus;
    private TextView mTvBestScoreTitle;
    private TextView mTvBestTime;
    private TextView mTvPassScore;
    private TextView mTvQuestionCount;
    private TextView mTvScoreStatus;

    /**
     * Stores the config in the fragment arguments under the key "MEASURE_CONFIG"; the cast is
     * needed because the builder returns a general fragment type.
     */
    public static ExamPrepareFragment newInstance(PrepareConfig prepareConfig) {
        return (ExamPrepareFragment) FragmentBuilder.create(new ExamPrepareFragment())
                .putSerializable("MEASURE_CONFIG", prepareConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The exam id becomes mMeasureId, which later feeds the enrollment URL and both enrollment
        // events.
        mMeasureId = mPrepareConfig.getExamId();
    }

    @Override
    protected void initView() {
        // Base-class view setup runs first, then the views specific to this layout are bound.
        super.initView();
        mTvBestScoreTitle = findView(R.id.tv_best_score_title);
        mTvScoreStatus = findView(R.id.tv_score_status);
        mTvBestTime = findView(R.id.tv_best_time);
        mTvPassStatus = findView(R.id.tv_exam_pass_status);
        mTvEnrollOpinionTitle = findView(R.id.tv_enroll_opinion_title);
        mTvEnrollOpinion = findView(R.id.tv_enroll_opinion);
        mFlEnrollContainer = findView(R.id.hyee_enroll_container);
        mTvQuestionCount = findView(R.id.tv_question_count);
        mLlPassScore = findView(R.id.ll_pass_score);
        mTvPassScore = findView(R.id.tv_pass_score);
        mLlExamDuration = findView(R.id.ll_exam_duration);
        mTvExamDuration = findView(R.id.tv_exam_duration);
        mTvEndTimeTitle = findView(R.id.tv_exam_end_time_title);
        mTvEndTime = findView(R.id.tv_exam_end_time);
        mLlEndTime = findView(R.id.ll_exam_end_time);
        mTvDescContent = findView(R.id.tv_description_content);
    }

    @Override
    protected void refreshView(ExamDetail examDetail) {
        // mMeasureType must be set before anything else here, because the pass-score, ranking and
        // setScoreStatus branches below all read it.
        mMeasureType = transformMeasureType(examDetail.getSubType());
        mShHeader.setCenterText(examDetail.getName());
        mTvQuestionCount.setText(getString(R.string.hyee_question_count,
                examDetail.getQuestionCount()));

        // Custom exams hide the pass-score row; otherwise the total score, formatted with one
        // decimal place, and the passing score are joined with three spaces.
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            mLlPassScore.setVisibility(View.GONE);
        } else {
            String passStatus = getString(R.string.hyee_total_score,
                    NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1))
                    + "   "
                    + getString(R.string.hyee_pass_score, examDetail.getPassingScore());
            mTvPassScore.setText(passStatus);
        }
        // An empty description leaves the description view untouched instead of clearing it.
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0,
                    examDetail.getDescription(), getActivity());
        }
        // 是否显示排名（自定义组卷无排名）
        boolean rankingAble = false;
        // Ranking is shown only for non-custom exams whose detail allows it; a custom exam never
        // shows it even if the flag is set.
        if (mMeasureType != MeasureType.EXAM_CUSTOM &&
                examDetail.isRankingAble()) {
            rankingAble = true;
        }
        mTvRanking.setVisibility(rankingAble ? View.VISIBLE : View.GONE);

        // 是否显示历史考试记录
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);

        // Duration is held in seconds and shown in whole minutes by integer division, e.g. 5400
        // gives 90 and 90 gives 1; zero or negative hides the row.
        if (examDetail.getDuration() <= 0) {
            mLlExamDuration.setVisibility(View.GONE);
        } else {
            mLlExamDuration.setVisibility(View.VISIBLE);
            mTvExamDuration.setText(getString(R.string.hyee_duration, examDetail.getDuration() / 60));
        }

        // Status 1 shows the begin time under the start label; every other status shows the end
        // time, or hides the row when there is no end time.
        if (examDetail.getStatus() == 1) { // 未开始
            mLlEndTime.setVisibility(View.VISIBLE);
            mTvEndTimeTitle.setText(R.string.hyee_exam_start_time_label);
            mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getBeginTime()));
        } else {
            if (TextUtils.isEmpty(examDetail.getEndTime())) {
                mLlEndTime.setVisibility(View.GONE);
            } else {
                mLlEndTime.setVisibility(View.VISIBLE);
                //endAnswerTime
                if (mExamDetail.isAnswerAfterExamEnd()) {
                    mTvEndTimeTitle.setText(R.string.hyee_exam_challenge_end_time_label);
                    // When answering is allowed after the exam ends, the shown deadline is the
                    // parsed end time plus getEndAnswerTime, passed to isoToDateString in its long
                    // form.
                    mTvEndTime.setText(TimeUtil.isoToDateString(TimeUtil.formatLong(examDetail.getEndTime()) + examDetail.getEndAnswerTime()));
                } else {
                    mTvEndTimeTitle.setText(R.string.hyee_exam_end_time_label);
                    mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getEndTime()));
                }
            }
        }

        // Score status is filled before enrollment status; setEnrollStatue may go on to start the
        // countdown through setEntranceStatue.
        setScoreStatus(examDetail);
        setEnrollStatue(examDetail);
    }

    @Override
    protected void remoteData() {
        // Initialises ServerTimeUtils only once it reports no prior init, supplying a time source
        // that asks the problem service for the server date.
        if (!ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(this.getContext(), new GetTimeable() {
                @Override
                public long queryTime() { // 手动同步时间
                    return getDataLayer().getProblemService().getServerDate();
                }
            });
        }
        // 倒计时插件进行注册，使之后续的getServerTime是同步过时间戳的通用基准
        if (!ServerTimeUtils.isTimerReady()) {
            // Until the timer is ready, the detail is requested only after a positive server time
            // comes back; a zero or negative time shows the sync-failure message and loads
            // nothing.
            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long serverTime) {
                    if (serverTime > 0) {
                        getExamDetail();
                    } else { //从服务器获取的时间不对
                        showMessage(R.string.hyee_str_tips_synctime_fails);
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    // On sync failure the button state is recomputed from the currently held
                    // mExamDetail instead of fresh data.
                    showMessage(R.string.hyee_str_tips_synctime_fails);
                    throwable.printStackTrace();
                    setEnrollStatue(mExamDetail);
                }
            }).execute();
        } else {
            getExamDetail();
        }
    }

    /**
     * Only subType 1 maps to EXAM_CUSTOM; every other value, including the 3 checked in
     * setEntranceStatue, maps to EXAM.
     */
    private MeasureType transformMeasureType(int subType) {
        return subType == 1 ? MeasureType.EXAM_CUSTOM : MeasureType.EXAM;
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping and nulling the timer here means any later timeout callback finds it null and
        // leaves the views alone.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared server-time helper when the fragment is destroyed.
        ServerTimeUtils.onDestroy();
    }

    @Override
    public void timeout(long sec, String timeText) {
        // sec is the remaining time in seconds; the button shows it formatted each tick, and at
        // zero startCountDownTimer recomputes from server time, which with nothing left requests
        // the detail again.
        if (mCountDownTimer != null) {
            mTvExamStatue.setText(getString(R.string.hyee_waiting_second, ExamBusinessUtil.formatRemainTime(getActivity(), sec)));
            if (sec <= 0) {
                startCountDownTimer();
            }
        }
    }

    @Override
    protected void beforeStartExam() {
        // Goes straight to startExam with no extra checks at this level.
        startExam();
    }

    @Override
    protected void startProblem() {
        // A non-empty session id marks a repeat attempt, so the "ele2_exam_again" analytics event
        // is sent before a normal response starts.
        if (!TextUtils.isEmpty(mExamDetail.getSessionId())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_again");
        }
        enterProblem(MeasureProblemType.NORMAL_RESPONSE);
    }

    @Override
    protected void continueProblem() {
        // 判断答案在一定时间内可提交
        long finishTime = DateUtil.formatLong(mExamDetail.getUserExamData().getFinishTime());
        // Finish time 0 means no deadline and allows continuing; a negative finish time or
        // non-positive server time shows the status error. E.g. finish 1000 and current 1500 marks
        // the attempt finished and disables the button.
        long currentTime = ServerTimeUtils.getServerTimeMillis();

        if (finishTime < 0 || currentTime <= 0) {
            showMessage(getString(R.string.hyee_statue_error));
            return;
        }
        if (finishTime != 0 && currentTime >= finishTime) {
            mCpbExamStatueLoading.setVisibility(View.GONE);
            mTvExamStatue.setText(R.string.hyee_finished_current);
            mTvExamStatue.setEnabled(false);
        } else {
            enterProblem(MeasureProblemType.CONTINUE_RESPONSE);
        }
    }

    /**
     * 进入答题界面
     *
     * @param measureProblemType 答题类型
     */
    private void enterProblem(MeasureProblemType measureProblemType) {
        // Flags the page to reload its data on resume, so the button reflects the attempt after
        // returning from answering.
        mIsRefreshDataOnResume = true;
        mCpbExamStatueLoading.setVisibility(View.GONE);
        // 闯关模式优先于传入的答题类型
        MeasureProblemType measType = mPrepareConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER
                ? MeasureProblemType.PASS_BARRIER
                : measureProblemType;
        MeasureProblemConfig problemConfig = MeasureProblemConfigHelper.create(
                mExamDetail, mMeasureType, measType, mPrepareConfig.getCustomData(), MeasureResultActivity.class);

        MeasureProblemProvider.responseExam(getActivity(), problemConfig);
    }

    @Override
    protected void showStatueLoading() {
        super.showStatueLoading();
        // The countdown is paused while the status reloads; setEntranceStatue or
        // startCountDownTimer later stops or replaces it.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause(); // 计时器需暂停
        }
    }

    @Override
    protected void setEntranceStatue(int examStatue) {

        // Begin time is checked against server time before the status code; a future start always
        // gives a countdown and a disabled button, whatever the status.
        Date startDate = new Date(DateUtil.formatLong(mExamDetail.getBeginTime()));
        long startTime = startDate.getTime();
        if (startTime > ServerTimeUtils.getServerTimeMillis()) { // 先比较时间是否开始
            startCountDownTimer();
            mTvExamStatue.setEnabled(false);
        } else { // 如果时间开始，再比较结束状态，按钮立即可以变为不可点击状态
            if (mCountDownTimer != null) { // 计时器可能为空
                mCountDownTimer.stop();
            }
            String examStatueString = "";
            // The button stays disabled unless a branch below enables it, so statuses 0, 16, 80,
            // 101 and unlisted codes leave it unclickable.
            boolean isEnable = false;
            // A null chance or one above 1000 counts as unlimited and simply enables. E.g. 3
            // appends the remaining-chances text and enables, 0 shows the no-chance text and
            // disables, and 5000 enables the plain label.
            Integer examChance = mExamDetail.getExamChance();
            switch (examStatue) {
                case 0: // 已禁用
                    examStatueString = getString(R.string.hyee_disabled);
                    showExamDisableDialog();
                    break;
                case 1: // 未开始
                    startCountDownTimer();
                    break;
                case 4:
                case 32:
                    // Subtype 3 uses the race label, or the challenge label when answering after
                    // the end is allowed; other subtypes use the plain start label.
                    if (mExamDetail.getSubType() == 3) {
                        if (mExamDetail.isAnswerAfterExamEnd()) {
                            examStatueString = getString(R.string.hyee_exam_challenge);
                        } else {
                            examStatueString = getString(R.string.hyee_exam_join_race);
                        }
                    } else {
                        examStatueString = getString(R.string.hyee_start);
                    }
                    if (examChance != null && examChance <= 1000) { // 有大于1000的默认值
                        if (examChance > 0) {
                            examStatueString = examStatueString + getString(R.string.hyee_exam_chance_remain_again, examChance);
                            isEnable = true;
                        } else {
                            examStatueString = getString(R.string.hyee_exam_chance_none);
                            isEnable = false;
                        }
                    } else {
                        isEnable = true;
                    }
                    break;
                case 8:
                    // 已开始，判断是否已过交卷时间
                    UserExamData userExamData = mExamDetail.getUserExamData();
                    long finishTime = DateUtil.formatLong(userExamData.getFinishTime());
                    // Only a positive finish time already passed on the server clock marks the
                    // attempt finished; 0 means no deadline, so status 8 offers continue.
                    if (finishTime > 0 && finishTime < ServerTimeUtils.getServerTimeMillis()) {
                        isEnable = false;
                        examStatueString = getString(R.string.hyee_finished_current);
                    } else {
                        examStatueString = getString(R.string.hyee_continue); // 进入答题
                        isEnable = true;
                    }
                    break;
                case 16:
                case 80:
                    examStatueString = getString(R.string.hyee_submit_no_mark);// 已交卷未阅卷
                    break;
                case 64:
                case 96:
                    examStatueString = getString(R.string.hyee_finished);
                    isEnable = false;
                    break;
                case 112:    // 尚未开考
                    examStatueString = getString(R.string.hyee_start);
                    isEnable = true;
                    break;
                case 101://超过考试时间,题目不能作答
                    examStatueString = getString(R.string.hyee_statue_time_out);
                    break;
                default:
                    break;
            }
            // For status 1 the text comes from startCountDownTimer and timeout, so it is not
            // overwritten here with the empty default.
            if (examStatue != 1) { // 注意，倒计时的状态放在倒计时方法内部赋值
                mTvExamStatue.setText(examStatueString);
            }
            // The listener is attached on every pass; the enabled flag set next is what blocks
            // clicks.
            mTvExamStatue.setOnClickListener(this);
            mTvExamStatue.setEnabled(isEnable);
        }
    }

    /**
     * 设置顶部成绩状态
     */
    private void setScoreStatus(ExamDetail examDetail) {
        UserExamData preUserExamData = examDetail.getUserExamData(); // 此考试上一次答题的考试记录
        String resultCode = null;
        if (preUserExamData != null) {
            resultCode = preUserExamData.getResultCode();
        }
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        String markTime = null;
        if (maxUserExamData != null) {
            markTime = maxUserExamData.getMarkTime();
        }
        if (mMeasureType == MeasureType.EXAM_CUSTOM && ! TextUtils.isEmpty(resultCode)) {
            mTvBestTime.setVisibility(View.GONE);
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestScoreTitle.setText(R.string.hyee_last_result);
            mTvScoreStatus.setText(resultCode);
            mTvScoreStatus.setTextSize(18);
        } else if (mMeasureType == MeasureType.EXAM && !TextUtils.isEmpty(markTime)) {
            mTvBestScoreTitle.setVisibility(View.VISIBLE);
            mTvBestTime.setVisibility(View.VISIBLE);
            mTvScoreStatus.setText(formatBestScoreSize(maxUserExamData.getScore()));
            // Time spent is the difference of the parsed submit and start times divided by 1000,
            // capped at a positive duration. E.g. a difference of 4,000,000 gives 4000 seconds,
            // cut to 3600 when the duration is 3600.
            long spendSecond = (DateUtil.formatLong(maxUserExamData.getSubmitTime()) - DateUtil.formatLong(maxUserExamData.getStartTime())) / 1000;
            if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                spendSecond = examDetail.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));

            mTvPassStatus.setVisibility(View.VISIBLE);
            // A score equal to the passing score counts as passed.
            if (maxUserExamData.getScore() >= examDetail.getPassingScore()) {
                mTvPassStatus.setText(R.string.hyee_exam_pass);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
            } else {
                mTvPassStatus.setText(R.string.hyee_exam_fail);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
            }
        } else {
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            int examStatus = examDetail.getStatus();
            // Status codes not listed here leave the score text and alpha as they were.
            switch (examStatus) {
                case 1:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
                case 4:
                case 112:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining));
                    mTvScoreStatus.setAlpha(1f);
                    break;
                case 8:
                    mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining)); // 正在答题状态
                    mTvScoreStatus.setAlpha(1f);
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
                case 101: //超过考试时间,题目不能作答
                    mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                    mTvScoreStatus.setAlpha(0.5f);
                    break;
            }
        }
    }

    @Override
    protected void handleExamStatueClick(ExamDetail examDetail) {
        // Offline exams and a missing network are rejected before any enrollment or status check.
        if (examDetail.isOfflineExam()) {
            showMessage(R.string.hyee_offine_exam_nonsupport_response);
            return;
        } else if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }
        // Enroll type 0 needs no enrollment record; any other type counts as enrolled only when
        // the user has enrollment info, otherwise the enrollment page opens.
        boolean enrolled = examDetail.getEnrollType() == 0 || examDetail.getUserEnrollInfo() != null;
        if (!enrolled) {
            enrollExam();
            return;
        }
        // Only statuses 4, 32, 8 and 112 lead anywhere; any other status with valid enrollment
        // shows the status-error message asking for a refresh.
        switch (examDetail.getStatus()) {
            case 4:
            case 32:
                prepareExam();
                break;
            case 8: // 继续答题
                continueProblem();
                break;
            case 112: // 开始考试
                startExam();
                break;
            //当判断报名正确但是状态错误的情况,提示请重新刷新页面
            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }

    private void setEnrollStatue(ExamDetail examDetail) {

        int examStatue = examDetail.getStatus();
        int enrollType = examDetail.getEnrollType();
        // 考试已结束时只显示考试状态
        if(64 == examStatue){
            mTvExamStatue.setVisibility(View.VISIBLE);
            mFlEnrollContainer.setVisibility(View.GONE);
            setEntranceStatue(examStatue);
        }else if(isShowEnrollContainer(enrollType, examDetail.getAccessed())) {// 包含未报名、未过审过期，需要显示报名、过期按钮
            mTvExamStatue.setVisibility(View.GONE);
            mFlEnrollContainer.setVisibility(View.VISIBLE);
            // Existing children mean the enrollment views were already added, so a refresh event
            // is sent; this keeps a second set from being added on every refreshView.
            if (mFlEnrollContainer.getChildCount() != 0) {
                refreshWholeEnroll();
            } else {
                triggerWholeEnroll();
            }
        } else {
            mTvExamStatue.setVisibility(View.VISIBLE);
            mFlEnrollContainer.setVisibility(View.GONE);
            // Enroll type 0 goes straight to the entrance state; type 4 does so only with
            // enrollment info and otherwise shows cannot-join; any other type is decided by the
            // user's own enrollment type.
            switch (enrollType) {
                case 0:
                    setEntranceStatue(examStatue);
                    break;
                case 4:
                    if (examDetail.getUserEnrollInfo() == null) {
                        setResponseBtnContent(R.string.hyee_exam_status_cannot_join, false);
                    } else {
                        setEntranceStatue(examStatue);
                    }
                    break;
                default:
                    EnrollInfo userEnrollInfo = examDetail.getUserEnrollInfo();
                    // The opinion rows are hidden first and shown again only for a rejection that
                    // carries a non-empty opinion.
                    mTvEnrollOpinionTitle.setVisibility(View.GONE);
                    mTvEnrollOpinion.setVisibility(View.GONE);
                    if (userEnrollInfo == null) {
                        setResponseBtnContent(R.string.hyee_exam_status_enroll,
                                true);
                    } else {
                        // User enrollment types 1, 4 and 8 count as approved and reach the
                        // entrance state; all others show a disabled label describing the
                        // enrollment stage.
                        switch (userEnrollInfo.getUserEnrollType()) {
                            case 0:
                                setResponseBtnContent(R.string.hyee_exam_status_waiting_check, false);
                                break;
                            case 1:
                            case 4:
                            case 8:
                                setEntranceStatue(examStatue);
                                break;
                            case 2:
                                setResponseBtnContent(R.string.hyee_exam_status_enroll_rejected, false);
                                if (!TextUtils.isEmpty(userEnrollInfo.getOpinion())) {
                                    mTvEnrollOpinionTitle.setVisibility(View.VISIBLE);
                                    mTvEnrollOpinion.setVisibility(View.VISIBLE);
                                    HtmlTextHelper.setHtmlTextAndImageLightBox(mTvEnrollOpinion,
                                            0, userEnrollInfo.getOpinion(), getActivity());
                                }
                                break;
                            case 5:
                                setResponseBtnContent(R.string.hyee_exam_form_filling, false);
                                break;
                            case 12:
                                setResponseBtnContent(R.string.hyee_exam_status_paying, false);
                                break;
                            case 13:
                                setResponseBtnContent(R.string.hyee_exam_status_cancelled, false);
                                break;
                            default:
                                setResponseBtnContent(R.string.hyee_exam_status_cannot_join, false);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * True only for enroll types 1 or 2 when accessed is non-null and false; e.g. type 2 with
     * accessed false gives true, while a null accessed gives false for any type.
     */
    private boolean isShowEnrollContainer(int enrollType, Boolean accessed) {
        boolean rst = false;
        if (accessed != null) {
            switch (enrollType) {
                case 1:
                case 2:
                    rst = !accessed;
                    break;
                default:
                    break;
            }
        }
        return rst;
    }

    private void setResponseBtnContent(int strId, boolean isEnabled) {
        // Resolves the string resource and delegates, so both overloads set text, enabled state
        // and the click listener the same way.
        setResponseBtnContent(getString(strId), isEnabled);
    }

    private void setResponseBtnContent(String content, boolean isEnabled) {
        mTvExamStatue.setText(content);
        mTvExamStatue.setEnabled(isEnabled);
        mTvExamStatue.setOnClickListener(this);
    }

    private void enrollExam(){
        // Checks the network again because this is also reached from places other than
        // handleExamStatueClick.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }

        String enrollUrl;

        // When the platform host equals the fixed exam host, that host is the URL prefix;
        // otherwise the enrollment component's prefix is used. Both end in the path enroll with
        // query unit_id set to mMeasureId, e.g. id 123 gives "enroll?unit_id=123".
        if (ExamPlatform.getInstance().getCmpHost().equals("cmp://com.nd.hy.elearning/eexam/")) {
            enrollUrl = new StringBuilder(ExamPlatform.getInstance().getCmpHost())
                    .append("enroll")
                    .append("?unit_id=")
                    .append(mMeasureId)
                    .toString();
        } else {
            enrollUrl = new StringBuilder("cmp://com.nd.sdp.component.elearn-enroll/")
                    .append("enroll")
                    .append("?unit_id=")
                    .append(mMeasureId)
                    .toString();
        }
        AppFactory.instance().goPage(getContext(), enrollUrl);
    }

    private void startCountDownTimer() {
        // Both times are reduced to whole seconds, and either being non-positive means there is
        // nothing to count down, so the method returns.
        long examStartTime = DateUtil.formatLong(mExamDetail.getBeginTime()) / 1000;
        long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;
        long remainingTime = examStartTime - currentTime;

        if (examStartTime <= 0 || currentTime <= 0) {
            return;
        }
        // With no time left the detail is requested again; the branch below then starts no timer,
        // because it needs a positive remainder.
        if (remainingTime <= 0) { // 倒计时如果结束，需要刷新详情
            showStatueLoading();
            getExamDetail(); // 重新加载考试信息
        }

        // 七天以内显示倒计时，否则显示开始日期
        if (remainingTime / 86400.0F <= 7) {
            if (remainingTime > 0) {
                if (mCountDownTimer != null) {
                    // Any running timer is stopped before being replaced, so only one timer ever
                    // calls back timeout.
                    mCountDownTimer.stop();
                }
                mCountDownTimer = new CountDownTimer(this);
                mCountDownTimer.start(remainingTime, 0);
            }
        } else {
            String startTime = TimeUtil.isoToDateString(mExamDetail.getBeginTime())
                    + getString(R.string.hyee_simple_start);
            mTvExamStatue.setText(startTime);
        }
    }


    private void triggerWholeEnroll() {
        // The add event carries the activity, the unit id, this fragment's hash code as the target
        // and the id of the enrollment container.
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mMeasureId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.hyee_enroll_container);
        AppFactory.instance().triggerEvent(getContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    private void refreshWholeEnroll() {
        // The refresh event carries only the unit id and the same hash-code target key used when
        // the enrollment views were added.
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mMeasureId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        AppFactory.instance().triggerEvent(getContext(), "ELENROLL_ENROLL_REFRESH", param);
    }
}
