/*
 * Shows the preparation screen for one exam or competition: it syncs the server clock, loads the
 * exam detail and exam-center info, and from the detail's begin, end and answer-end times derives
 * an ExamTimeZoneType. That type and the detail together choose the texts shown, the response
 * button's label and enabled state (or an embedded enroll view), and either a day counter or a
 * per-second countdown. mExamDetail, mExamTimeZoneType, mIsShowEnrollBtn and mIsRefreshByResume
 * are shared between loading, rendering, click handling and resume. initExamTimeZoneType must run
 * before refreshView, because rendering and every button-state method switch on the type. The
 * countdown timer is destroyed in onStop and restarted on the next resume after a pause.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.prepare;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.data.model.EnrollInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.e.exam.center.main.vp.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.vp.widget.LoadingAndTipView;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.rt.RichTextView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as its own click listener for the response, ranking and history buttons, as the
 * pull-to-refresh listener, and as the RxTimer change listener that receives countdown ticks.
 */
public class CompetitionPrepareFragment extends BaseFragment implements OnClickListener, SwipeRefreshLayout.OnRefreshListener, RxTimer.OnChangeListener {

    /**
     * Restored under the same "EXAM_ID" key that newInstance writes into the arguments; every
     * request and every page jump uses it.
     */
    @Restore("EXAM_ID")
    protected String mExamId;
    /**
     * Latest non-null detail from getExamDetail; it stays null until the first successful load.
     */
    private ExamDetail mExamDetail;
    private String mGroupId;
    /**
     * Stays null until the first detail arrives; startCountDownTimer checks for this and returns
     * early.
     */
    private ExamTimeZoneType mExamTimeZoneType;
    /**
     * Only one timer is kept: startTimer destroys the previous one before creating a new one, and
     * onStop releases it.
     */
    private RxTimer mStatusTimer;

    /**
     * Host for the enroll view added through the app event bus; a child count of zero means no
     * enroll view has been added yet.
     */
    private FrameLayout mFlEnrollContainer;

    /**
     * Set true only by showEnrollBtn and reset at the start of each setEnrollStatue, so a click
     * sends the user to enrolment only if the last render chose that.
     */
    private boolean mIsShowEnrollBtn;
    /**
     * Set in onPause and cleared at the end of onReadyResume; it lets resume tell a return from
     * pause apart from the first display.
     */
    private boolean mIsOnPause;
    /**
     * Requests a detail reload on the next resume, set before leaving for enrol or answer pages
     * and by the refresh event.
     */
    private boolean mIsRefreshByResume;

    /**
     * The exam id travels in the fragment arguments, so the fragment can be rebuilt with its id.
     */
    public static CompetitionPrepareFragment newInstance(String examId) {
        return (CompetitionPrepareFragment) FragmentBuilder.create(new CompetitionPrepareFragment())
                .putString("EXAM_ID", examId)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Views must be bound before remoteData, because its callbacks write into them.
        initView();
        remoteData();
    }

    private void initView() {

        mShHeader = findView(R.id.sh_header);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
        mSrlPrepare = findView(R.id.srl_prepare);
        mRlSurplusDay = findView(R.id.rl_surplus_day);
        mLlSurplusTime = findView(R.id.ll_surplus_time);
        mTvSurplusDay = findView(R.id.tv_surplus_day);
        mTvSurplusDayUnit = findView(R.id.tv_surplus_day_unit);
        mTvSurplusTime = findView(R.id.tv_surplus_time);
        mLlChallengeTip = findView(R.id.ll_challenge_tip);
        mTvFinishedTip = findView(R.id.tv_finish_tip);
        mTvResponseRanking = findView(R.id.tv_response_ranking);
        mTvPblRanking = findView(R.id.tv_pbl_ranking);
        mTvResponseHistory = findView(R.id.tv_response_history);
        mTvQuestionCount = findView(R.id.tv_question_count);
        mTvResponseDuration = findView(R.id.tv_response_duration);
        mRtvDescription = findView(R.id.rtv_description);
        mTvStartTimeTitle = findView(R.id.tv_start_time_title);
        mTvStartTime = findView(R.id.tv_start_time);
        mTvChallengeDescription = findView(R.id.tv_challenge_description);
        mTvResponse = findView(R.id.tv_response);
        mFlEnrollContainer = findView(R.id.hyeec_enroll_container);


        // The header's back action is bound to the hosting activity.
        mShHeader.bindBackAction(getActivity());
        mSrlPrepare.setOnRefreshListener(this);
        mTvResponse.setOnClickListener(this);
        mTvResponseRanking.setOnClickListener(this);
        mTvResponseHistory.setOnClickListener(this);
        // The group ranking entry stays hidden until getExamCenterInfo returns a non-empty reward
        // template id.
        mTvPblRanking.setVisibility(View.GONE);


        mSrlPrepare.setColorSchemeResources(R.color.hyeec_color14, R.color.hyeec_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        // The pull gesture starts disabled, and the loading view covers the content until
        // dismissLoading runs after the first detail response.
        mSrlPrepare.setEnabled(false);
        mLoadingAndTipView.showLoadingView();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        // Reloads when a page opened from here may have changed the state, or when a refresh was
        // still running at pause time. The reload re-renders the button through
        // setResponseBtnContent, which enables it again after startResponse or the enroll path
        // disabled it.
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            getExamDetail();
        }

        // The timer was destroyed in onStop, so it is restarted only when returning from a pause;
        // on first display refreshView starts it instead.
        if (mIsOnPause) {
            startCountDownTimer();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the timer here keeps ticks, and the reload at zero, from running while the
        // screen is hidden.
        destroyTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the server-time helper that remoteData initialised.
        ServerTimeUtils.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the helper's window are dropped, so a double
        // tap opens only one page.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_response) {
            handleResponseBtnClicked();

        } else if (id == R.id.tv_response_ranking) {
            // Ranking opens in the normal ranking type; group ranking needs mGroupId, which is set
            // only when the center info has a template id.
            ExamCenterGoPageHelper.goPageToExamRanking(getContext(), mExamId, ExamCenterGoPageHelper.RANK_TYPE_NORMAL, null);

        } else if (id == R.id.tv_pbl_ranking) {
            ExamCenterGoPageHelper.goPageToPblSingleRanking(getContext(), ElearningConfigs.getProjectId(), mGroupId);

        } else if (id == R.id.tv_response_history) {
            ExamCenterGoPageHelper.goPageToExamHistory(getContext(), mExamId);
        }
    }

    private void handleResponseBtnClicked() {

        // With no network nothing starts; a message is shown instead.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyeec_network_error);

        } else {

            // For a challenge the time window is checked again at tap time. If it has closed since
            // the last render, the screen reloads instead, which also redraws the button.
            if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
                if (ExamTimeZoneTypeHelper.canChallengeNow(mExamDetail.getEndTime(), mExamDetail.getEndAnswerTime())) {
                    startResponse(mExamDetail.getExamId());

                } else {
                    mSrlPrepare.setRefreshing(true);
                    remoteData();
                }

            } else if (mIsShowEnrollBtn) {
                mIsRefreshByResume = true;
                mTvResponse.setEnabled(false);

                if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
                    ExamCenterGoPageHelper.goPageToEnroll(getContext(), mExamId, "1");
                } else {
                    ExamCenterGoPageHelper.goPageToEnroll(getContext(), mExamId, null);
                }

            } else if (mExamTimeZoneType == ExamTimeZoneType.JOIN) {
                startResponse(mExamDetail.getExamId());

            } else {
                // Any other case (enrol not shown, and neither CHALLENGE nor JOIN) only shows a
                // status error message.
                showMessage(R.string.hyeec_statue_error);
            }
        }
    }

    /**
     * Same reload-on-return and disable steps as enrolment, then opens the answer page with the
     * detail's paper location.
     */
    protected void startResponse(String examId) {
        mIsRefreshByResume = true;
        mTvResponse.setEnabled(false);
        ExamCenterGoPageHelper.goPageToExamResponse(getContext(), examId, mExamDetail.getPaperLocation());
    }

    // 下拉数据更新加载
    @Override
    public void onRefresh() {
        // A pull re-runs the full load, including the clock check and the center info.
        remoteData();
    }


    /**
     * The server-time helper is initialised once, with a callback that asks the data layer for the
     * server date. If its clock is not ready yet, a query task syncs it first. Detail and center
     * info are fired only after a positive date, so status checks that compare against server time
     * have a valid clock.
     */
    private void remoteData() {
        if (!ServerTimeUtils.isHasInit()) {
            ServerTimeUtils.init(getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return getDataLayer().getExamCenterService().getServerDate();
                }
            });
        }

        if (!ServerTimeUtils.isTimerReady()) {
            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    // The callback can arrive after the fragment is detached; touching views then
                    // would fail, so it returns.
                    if (!isAdded()) {
                        return;
                    }
                    // A date of 0 or below counts as a failed sync and shows the retry tip instead
                    // of loading.
                    if (date > 0) {
                        getExamDetail();
                        getExamCenterInfo();
                    } else {
                        showErrorTip(AppContextUtil.getString(R.string.hyeec_sync_time_fail));
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    if (!isAdded()) {
                        return;
                    }
                    showErrorTip(throwable.getMessage());
                    throwable.printStackTrace();
                }
            }).execute();

        } else {
            // Clock already synced: both requests go out directly and independently of each other.
            getExamDetail();
            getExamCenterInfo();
        }
    }


    /**
     * View references assigned in initView; they are used only after afterCreate has run.
     */
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private ExamSimpleHeader mShHeader;
    private TextView mTvStartTimeTitle;
    private TextView mTvQuestionCount;
    private TextView mTvResponseDuration;
    private RichTextView mRtvDescription;
    private TextView mTvStartTime;
    private TextView mTvChallengeDescription;
    private LinearLayout mLlChallengeTip;
    private TextView mTvResponseHistory;
    private TextView mTvResponseRanking;
    private LoadingAndTipView mLoadingAndTipView;
    private TextView mTvPblRanking;
    private RelativeLayout mRlSurplusDay;
    private LinearLayout mLlSurplusTime;
    private TextView mTvSurplusTime;
    private TextView mTvResponse;
    private TextView mTvSurplusDay;
    private TextView mTvSurplusDayUnit;
    private TextView mTvFinishedTip;


    /**
     * The sticky event is cleared so it is not delivered again. It only sets the flag, and the
     * actual reload happens on the next onReadyResume.
     */
    @ReceiveEvents(name = "ele.ec.REFRESH_COMPETITION_PREPARE")
    private void refreshStatus() {
        EventBus.clearStickyEvents("ele.ec.REFRESH_COMPETITION_PREPARE");
        Ln.d("refreshEnrollState");
        mIsRefreshByResume = true;
    }

    private void getExamDetail() {
        // Loads with no delay; only refreshExamDetailByErrorStatus uses the delayed form.
        getExamDetail(0);
    }

    /**
     * The request is delayed by delaySec seconds, so a delay of 1 retries a second later, and
     * results arrive on the base class schedulers. On success the loading view is dismissed even
     * when the body is null. The stored detail and type are updated before refreshView, which
     * reads both. On error the spinner stops and the retry tip replaces the content.
     */
    private void getExamDetail(int delaySec) {
        getDataLayer().getExamCenterService().getExamDetail(mExamId)
                .delay(delaySec, TimeUnit.SECONDS)
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        if (!isAdded()) {
                            return;
                        }

                        dismissLoading();
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            initExamTimeZoneType(examDetail);
                            refreshView(examDetail);

                        } else {
                            showMessage(R.string.hyeec_data_error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isAdded()) {
                            return;
                        }
                        // The full-screen tip replaces the content, and its retry re-runs
                        // remoteData.
                        mSrlPrepare.setRefreshing(false);
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    private void getExamCenterInfo() {
        // Failures are ignored, so the group ranking entry simply stays hidden.
        getDataLayer().getExamCenterService().getExamCenterInfo(mExamId)
                .compose(this.<ExamCenterInfo>transformSchedulers())
                .subscribe(new Action1<ExamCenterInfo>() {
                    @Override
                    public void call(ExamCenterInfo examCenterInfo) {
                        if (examCenterInfo != null && examCenterInfo instanceof ExamCenterInfo) {
                            // 群组奖励获取
                            mGroupId = examCenterInfo.getRewardTemplateId();
                            // The click listener is attached only when the entry becomes visible,
                            // so a hidden entry never fires.
                            if (!TextUtils.isEmpty(mGroupId)) {
                                mTvPblRanking.setOnClickListener(CompetitionPrepareFragment.this);
                                mTvPblRanking.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Fills the shared texts, then takes one of three layouts by time-zone type: challenge,
     * finished, or every other type. Only the challenge and other-type branches start the
     * countdown.
     */
    private void refreshView(ExamDetail examDetail) {
        // 标题
        mShHeader.setCenterText(TextUtils.isEmpty(examDetail.getName()) ? "" : examDetail.getName());

        // 基本信息

        // 总题数
        mTvQuestionCount.setText(AppContextUtil.getString(R.string.hyeec_question_count, examDetail.getQuestionCount()));

        // 答卷时长（分钟数）
        int duration = examDetail.getDuration();
        // Zero shows the unlimited label. Otherwise the value is divided by 60 using integer
        // division, so 5400 shows 90 and 59 shows 0.
        if (duration == 0) {
            mTvResponseDuration.setText(R.string.hyeec_infinite_time);

        } else {
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.hyeec_duration, duration / 60));
        }

        // 考试说明
        String description = examDetail.getDescription();
        // An empty description leaves whatever text the view already held.
        if (!TextUtils.isEmpty(description)) {
            mRtvDescription.setHtmlFromString(description);
        }

        // 查看排名/查看历史
        if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) { // 点名不需要查看排名和查看历史
            mTvResponseRanking.setVisibility(View.GONE);
            mTvResponseHistory.setVisibility(View.GONE);
        } else {
            // Outside APPOINT, each entry follows its own flag on the detail.
            mTvResponseRanking.setVisibility(examDetail.isRankingAble() ? View.VISIBLE : View.GONE);
            mTvResponseHistory.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);
        }


        // 时间状态

        if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
            // Challenge layout: both countdown panels are hidden, and the remaining time is
            // written into mTvStartTime under the surplus title instead.
            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.GONE);
            mLlChallengeTip.setVisibility(View.VISIBLE);
            mTvChallengeDescription.setVisibility(View.VISIBLE);
            mTvFinishedTip.setVisibility(View.GONE);
            mTvStartTimeTitle.setText(AppContextUtil.getString(R.string.hyeec_surplus_time_title) + "：");

            // 设置答题按钮状态
            setResponseStatue(examDetail);
            // Button state comes straight from the status codes, with no enrolment check in this
            // branch.
            startCountDownTimer();

        } else if (mExamTimeZoneType == ExamTimeZoneType.FINISH) {
            // 考试时间已经结束
            mRlSurplusDay.setVisibility(View.GONE);
            // Finished layout shows a fixed zero clock and a disabled finished button; no timer is
            // started in this branch.
            mLlSurplusTime.setVisibility(View.GONE);
            mLlChallengeTip.setVisibility(View.GONE);
            mTvChallengeDescription.setVisibility(View.GONE);
            mTvFinishedTip.setVisibility(View.VISIBLE);
            mTvStartTimeTitle.setText(AppContextUtil.getString(R.string.hyeec_surplus_time_title) + "：");
            mTvStartTime.setText("00 : 00 : 00");

            setResponseBtnContent(R.string.hyeec_finished, false);

        } else {

            // Every other type, JOIN and APPOINT included, shows the begin to end range in HH:mm,
            // and an empty end time shows the unlimited label.
            mLlChallengeTip.setVisibility(View.GONE);
            mTvChallengeDescription.setVisibility(View.GONE);
            mTvFinishedTip.setVisibility(View.GONE);
            mTvStartTimeTitle.setText(R.string.hyeec_time_range_title);
            // 考试时间
            String endTime;
            if (TextUtils.isEmpty(examDetail.getEndTime())) {
                // 无结束时间
                endTime = AppContextUtil.getString(R.string.hyeec_infinite_time);
            } else {
                // 有结束时间
                endTime = TimeUtil.dateToHhmmString(examDetail.getEndTime());
            }
            mTvStartTime.setText(AppContextUtil.getString(R.string.hyeec_time_range, TimeUtil.dateToHhmmString(examDetail.getBeginTime()), endTime));

            // 设置答题按钮状态
            setEnrollStatue(examDetail);
            // Started after the button state so the countdown panels reflect the detail that was
            // just stored.
            startCountDownTimer();
        }

    }

    /**
     * Either shows the embedded enroll view, when the enrol type needs it and access is still
     * false, or hides it and derives the button from enrol type, the user's enrol record and then
     * the exam status.
     */
    private void setEnrollStatue(ExamDetail examDetail) {
        mIsShowEnrollBtn = false;

        int enrollType = examDetail.getEnrollType();
        Boolean accessed = examDetail.getAccessed();

        if (isShowEnrollContainer(enrollType, accessed)) {

            mTvResponse.setVisibility(View.GONE);
            mFlEnrollContainer.setVisibility(View.VISIBLE);

            // Same 1/0 meaning documented on triggerWholeEnroll: 1 for APPOINT, otherwise 0.
            int type = mExamTimeZoneType == ExamTimeZoneType.APPOINT ? 1 : 0;

            // Adding the view a second time would create a duplicate, so a later reload only sends
            // a refresh event.
            if (mFlEnrollContainer.getChildCount() != 0) { // 判断该 elenroll 是否已经添加过
                refreshWholeEnroll(type);
            } else {
                triggerWholeEnroll(type);
            }

        } else {

            mTvResponse.setVisibility(View.VISIBLE);
            mFlEnrollContainer.setVisibility(View.GONE);

            // Enrol type 0 goes straight to the status-based button. Type 4 needs an enrol record
            // and is otherwise disabled. Any other type without a record shows the enroll button,
            // and with a record the user enrol type decides.
            switch (enrollType) {

                case 0:
                    setResponseStatue(examDetail);
                    break;

                case 4:
                    EnrollInfo userEnrollInfo = examDetail.getUserEnrollInfo();
                    if (userEnrollInfo == null) {
                        setResponseBtnContent(R.string.hyeec_exam_status_cannot_join, false);
                    } else {
                        setResponseStatue(examDetail);
                    }
                    break;

                default:
                    EnrollInfo info = examDetail.getUserEnrollInfo();
                    if (info == null) {
                        showEnrollBtn();
                    } else {

                        // User enrol types 1, 4 and 8 lead to the answer flow, or to a disabled
                        // appoint-success label under APPOINT. Type 2 offers enrolment again; 0,
                        // 5, 12 and 13 get their own disabled labels, and anything else is
                        // disabled as cannot-join.
                        switch (info.getUserEnrollType()) {
                            case 1:
                            case 4:
                            case 8:
                                if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
                                    setResponseBtnContent(R.string.hyeec_appoint_success, false);
                                } else {
                                    setResponseStatue(examDetail);
                                }
                                break;

                            case 0:
                                setResponseBtnContent(R.string.hyeec_exam_status_waiting_check, false);
                                break;

                            case 2:
                                showEnrollBtn();
                                break;

                            case 5:
                                setResponseBtnContent(R.string.hyeec_exam_form_filling, false);
                                break;

                            case 12:
                                setResponseBtnContent(R.string.hyeec_exam_status_paying, false);
                                break;

                            case 13:
                                setResponseBtnContent(R.string.hyeec_exam_status_cancelled, false);
                                break;
                            default:
                                setResponseBtnContent(R.string.hyeec_exam_status_cannot_join, false);
                        }
                    }
            }
        }

    }

    /**
     * The flag set here is what routes the next tap to the enroll page in
     * handleResponseBtnClicked.
     */
    private void showEnrollBtn() {
        mIsShowEnrollBtn = true;

        if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) { //点名
            setResponseBtnContent(R.string.hyeec_appoint, true);

        } else { //正常报名
            setResponseBtnContent(R.string.hyeec_exam_status_enroll, true);
        }
    }

    /**
     * Resolves the resource to a string and applies it through the String overload.
     */
    private void setResponseBtnContent(int contentId, boolean enable) {
        setResponseBtnContent(AppContextUtil.getString(contentId), enable);
    }

    private void setResponseBtnContent(String content, boolean enable) {
        // 设置按钮文字，可不可点击
        mTvResponse.setText(content);
        mTvResponse.setEnabled(enable);

        // The listener is set again on every update, so the button always routes to onClick; the
        // enabled flag alone decides whether taps get through.
        mTvResponse.setOnClickListener(this);
    }

    private void setResponseStatue(ExamDetail examDetail) {

        // FINISH and any type without its own case fall to the finished label.
        switch (mExamTimeZoneType) {

            case JOIN:
                setResponseJoinStatue(examDetail);
                break;

            case APPOINT:
                setResponseAppointStatue(); //点名待考
                break;

            case CHALLENGE:
                // 设置擂台赛按钮的状态
                setResponseChallengeStatue(examDetail);
                break;
            default:
                setFinishStatue();
        }
    }

    /**
     * The helper classifies the exam from its begin time, end time and answer-end time; its result
     * drives every later rendering decision.
     */
    private void initExamTimeZoneType(ExamDetail examDetail) {
        mExamTimeZoneType = ExamTimeZoneTypeHelper.getExamTimeZoneType(examDetail.getBeginTime(), examDetail.getEndTime(), examDetail.getEndAnswerTime());
    }

    // 设置竞赛参与按钮的状态
    private void setResponseJoinStatue(ExamDetail examDetail) {

        // Maps each status code to a label and enabled state. Statuses with no case get the
        // disabled join label.
        switch (examDetail.getStatus()) {

            case 0:
                setResponseBtnContent(R.string.hyeec_disabled, false);
                break;

            case 1:
                // Status 1 is treated as out of date: a disabled waiting label is shown and the
                // detail is fetched again after one second. This repeats on each reload until the
                // status changes.
                setResponseBtnContent(R.string.hyeec_competition_watting, false);
                Ln.e("examDetail status is error! refresh examDetail");
                refreshExamDetailByErrorStatus();
                break;

            case 4:
            case 32:
                // A null chance count means no limit is applied. For example, 0 shows the
                // no-chances label disabled, and 2 shows join enabled.
                Integer examChance = mExamDetail.getExamChance();

                if (examChance != null && examChance <= 0) { //答题次数用完，不能继续答题

                    setResponseBtnContent(R.string.hyeec_competition_chance_none, false);

                } else {
                    setResponseBtnContent(R.string.hyeec_join, true);
                }
                break;

            case 8:
                UserExamData userExamData = mExamDetail.getUserExamData();
                // A finish time of 0 or less, or one not yet reached by server time, keeps
                // continue enabled. A finish time even one millisecond earlier than server time
                // disables it.
                long finishTime = DateUtil.formatLong(userExamData.getFinishTime());

                if (finishTime <= 0 || finishTime >= ServerTimeUtils.getServerTimeMillis()) { // 没有交卷时间（或者还未交卷），答卷还未过期
                    setResponseBtnContent(R.string.hyeec_competition_continue, true);

                } else { // 交卷时间小于当前时间，答卷过期
                    setResponseBtnContent(R.string.hyeec_current_join_finished, false);
                }
                break;

            case 16:
            case 80:
                setResponseBtnContent(R.string.hyeec_wait_mark, false);
                break;

            case 64:
            case 96:
                setResponseBtnContent(R.string.hyeec_finished, false);
                break;

            case 101:
                setResponseBtnContent(R.string.hyeec_time_out, false);
                break;

            case 112:
                setResponseBtnContent(R.string.hyeec_join, true);
                break;

            default:
                setResponseBtnContent(R.string.hyeec_join_disabled, false);
                break;
        }

    }

    /**
     * Shows the spinner and reloads one second later, so a status that is still settling gets a
     * moment to change.
     */
    private void refreshExamDetailByErrorStatus() {
        mSrlPrepare.setRefreshing(true);
        getExamDetail(1);
    }

    private void setResponseAppointStatue() {
        // APPOINT never enables the button through the status path; only the enrol flow can do
        // that.
        setResponseBtnContent(R.string.hyeec_dispense_appoint, false);
    }

    /**
     * 擂台赛
     */
    private void setResponseChallengeStatue(ExamDetail examDetail) {

        // Challenge statuses map like the join ones, but statuses 64, 80 and 96 allow another
        // challenge while the window is open. A status with no case changes nothing, so the
        // previous label and enabled state stay.
        switch (examDetail.getStatus()) {

            case 0:
                setResponseBtnContent(R.string.hyeec_challenge_disabled, false);
                break;

            case 1:
                setResponseBtnContent(R.string.hyeec_challenge_watting, false);
                break;

            case 4:
            case 32:
                setResponseBtnContent(R.string.hyeec_challenge, true);
                break;

            case 8:
                UserExamData userExamData = mExamDetail.getUserExamData();
                long finishTime = DateUtil.formatLong(userExamData.getFinishTime());

                if (finishTime <= 0 || finishTime >= ServerTimeUtils.getServerTimeMillis()) { // 没有交卷时间（或者还未交卷）
                    setResponseBtnContent(R.string.hyeec_challenge_continue, true);

                } else { // 交卷时间小于当前时间，答卷过期
                    setResponseBtnContent(R.string.hyeec_current_challenge_finished, false);
                }
                break;

            case 16:
                setResponseBtnContent(R.string.hyeec_wait_mark, false);
                break;

            case 64:
            case 80:
            case 96:
                // The window is re-checked at render time, so the same status shows challenge or
                // finished depending on the current time.
                if (ExamTimeZoneTypeHelper.canChallengeNow(examDetail.getEndTime(), examDetail.getEndAnswerTime())) {
                    setResponseBtnContent(R.string.hyeec_challenge, true);

                } else {
                    setResponseBtnContent(R.string.hyeec_finished, false);
                }
                break;

            case 101:
                setResponseBtnContent(R.string.hyeec_time_out, false);
                break;

            case 112:
                setResponseBtnContent(R.string.hyeec_challenge, true);
                break;

            default:
                break;
        }
    }

    private void setFinishStatue() {
        setResponseBtnContent(R.string.hyeec_finished, false);
    }

    private void startCountDownTimer() {
        // Resume can call this before the first detail load; without a type and a detail there is
        // nothing to count, so it only logs.
        if (mExamTimeZoneType == null || mExamDetail == null) {
            Log.w("CompetitionPrepare", "startCountDownTimer not run, arguments is null");
            return;
        }

        // The answer-end time is multiplied by 1000 before being passed, while the result is used
        // as seconds everywhere below.
        long surplusSecond = ExamTimeZoneTypeHelper.getSurplusTime(mExamTimeZoneType, mExamDetail.getBeginTime(), mExamDetail.getEndTime(), mExamDetail.getEndAnswerTime() * 1000);

        Ln.d("mExamTimeZoneType: " + mExamTimeZoneType + "; surplusSecond: " + surplusSecond);

        // -1 hides both countdown panels. 0 outside FINISH triggers a delayed reload. A positive
        // value shows days, or a per-second countdown when less than a day is left.
        if (surplusSecond == -1) {

            mRlSurplusDay.setVisibility(View.GONE);
            mLlSurplusTime.setVisibility(View.GONE);

        } else if (surplusSecond == 0) {
            // 非结束状态下剩余时间为0视为异常，重新获取详情
            if (mExamTimeZoneType != ExamTimeZoneType.FINISH) {
                Ln.e("surplusSecond == 0 is error! refresh examDetail");
                refreshExamDetailByErrorStatus();
            }

        } else {

            // Whole days by integer division: 90000 seconds gives 1 day and 43200 gives 0, which
            // takes the timer path.
            int day = (int) ((surplusSecond / 3600) / 24);
            // 剩余天数大于0
            if (day > 0) {

                // Challenges show the formatted time plus a day unit as static text; no timer runs
                // while a day or more is left, so it updates only on the next render or resume.
                if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) { // 擂台赛天数
                    String time = TimeUtil.formatCompetitionTime(surplusSecond) + AppContextUtil.getString(R.string.hyeec_surplus_day_unit);
                    mTvStartTime.setText(time);

                } else { // 单场考试天数

                    mRlSurplusDay.setVisibility(View.VISIBLE);
                    mLlSurplusTime.setVisibility(View.GONE);

                    // Counts of 100 days or more are replaced by a fixed long-duration label at a
                    // smaller size, and the unit is hidden.
                    if (day >= 100) {
                        mTvSurplusDay.setText(R.string.hyeec_long_surplus_day);
                        mTvSurplusDay.setTextSize(40);
                        mTvSurplusDayUnit.setVisibility(View.GONE);

                    } else {

                        mTvSurplusDay.setText(String.valueOf(day));
                        mTvSurplusDay.setTextSize(60);
                        mTvSurplusDayUnit.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // 不足一天时启动倒计时

                // 如果是点名，多计1秒
                if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
                    // For APPOINT one second is added before the timer starts, so 59 starts the
                    // timer at 60.
                    surplusSecond += 1;
                }
                startTimer(surplusSecond);
            }
        }
    }

    /**
     * Destroying first keeps a single timer, so ticks from an older countdown never reach
     * onChange. Invoking the listener on start paints the first value at once instead of after the
     * first tick.
     */
    private void startTimer(long baseSecond) {
        destroyTimer();

        mStatusTimer = RxTimer.create().setBaseSecond(baseSecond).setDirection(1).setOnChangeListener(this).setInvokeChangeOnStart(true).start();

    }

    private void destroyTimer() {
        if (mStatusTimer != null) {
            mStatusTimer.destroy();
            mStatusTimer = null;
        }
    }

    @Override
    public void onChange(long sec, String str) {
        // Ticks can arrive after detach; views are updated only while the fragment is added.
        if (isAdded()) {
            if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
                // Challenges write into mTvStartTime; other types switch from the day panel to the
                // time panel on every tick.
                mTvStartTime.setText(TimeUtil.formatCompetitionTime(sec));

            } else {
                mRlSurplusDay.setVisibility(View.GONE);
                mLlSurplusTime.setVisibility(View.VISIBLE);
                mTvSurplusTime.setText(TimeUtil.formatCompetitionTime(sec));
            }

            // 倒计时结束后刷新数据
            if (sec <= 0) {
                // At zero the detail is reloaded, so the next render picks up the new time-zone
                // type and button state.
                mSrlPrepare.setRefreshing(true);
                getExamDetail();
            }
        }


    }

    /**
     * Ends both the pull spinner and the first-load overlay.
     */
    private void dismissLoading() {
        mSrlPrepare.setRefreshing(false);
        mLoadingAndTipView.dismissLoadingView();
    }

    /**
     * A null access value never shows the container. For example, enrol type 2 with access false
     * shows it, while access true or enrol type 4 does not.
     */
    private boolean isShowEnrollContainer(int enrollType, Boolean accessed) {
        // 指定报名方式且未通过报名时显示报名容器
        return null != accessed && (enrollType == 1 || enrollType == 2 || enrollType == 5) && !accessed;
    }

    /**
     * 触发报名事件
     *
     * @param type 0：不点名 1：点名
     */
    private void triggerWholeEnroll(int type) {
        // 传递参数并且调出 ENROLL
        MapScriptable param = new MapScriptable();
        // The activity and container id let the enroll view be placed inside mFlEnrollContainer.
        // This fragment's hashCode is sent again by refreshWholeEnroll, tying both events to this
        // instance.
        param.put("KEY_ELENROLL_CONTAINER", getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        //父容器，传入此view的父布局
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.hyeec_enroll_container);
        param.put("type", type);
        // Fired through the app event bus by name; the enroll view fills the container, which
        // makes later renders take the refresh path.
        AppFactory.instance().triggerEvent(getContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    /**
     * 重新刷新报名参数
     *
     * @param type 0：不点名 1：点名
     */
    private void refreshWholeEnroll(int type) {
        // 传递参数并且调出 ENROLL
        MapScriptable param = new MapScriptable();
        // The host and container are omitted because the view already exists; only the unit, the
        // target hashCode and the type are sent again.
        param.put("KEY_ELENROLL_UNIT_ID", mExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", type);
        AppFactory.instance().triggerEvent(getContext(), "ELENROLL_ENROLL_REFRESH", param);
    }

    protected void showErrorTip(String tip) {
        // The tip's retry shows loading and re-runs remoteData, which syncs the clock again first
        // if it is still not ready.
        mLoadingAndTipView.showTipView(R.drawable.hyeec_general_null_icon_elearning, tip, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingAndTipView.showLoadingView();
                remoteData();
            }
        });
    }

}
