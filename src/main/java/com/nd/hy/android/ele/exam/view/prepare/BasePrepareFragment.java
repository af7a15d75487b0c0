/*
 * Abstract base for a prepare screen: it loads an exam's detail, shows it, and drives the
 * join-then-start sequence behind the entrance button. afterCreate calls initData, initView and
 * remoteData in that order, then marks the fragment as created so onResume may reload. prepareExam
 * asks the server to prepare the measure and copies the returned user data, session and status
 * into mExamDetail; status 112 hands off to beforeStartExam. startExam then sends the exam id and
 * session held in that same mExamDetail, and status 8 leads to startProblem. Other statuses go to
 * setEntranceStatue, and errors are mapped to fixed statuses there. Subclasses supply data
 * loading, rendering and the start actions.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.HistoryResultConfig;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 抽象试卷准备页面
 * <p/>
 */
public abstract class BasePrepareFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled from the same argument key the activity's launch uses. prepareExam and the
     * history-score click read its custom data.
     */
    @Restore(value = "MEASURE_CONFIG")
    protected PrepareConfig mPrepareConfig;

    protected ExamSimpleHeader mShHeader;
    protected SwipeRefreshLayoutPlus mSrlPrepare;
    protected RelativeLayout mRlLoading;

    protected RelativeLayout mRlTip;
    protected TextView mTvTipContent;

    /**
     * Set only after afterCreate finishes; onResume skips reloading until then.
     */
    protected boolean mIsAfterCreate;

    /**
     * 考试或练习 id
     */
    protected String mMeasureId;

    /**
     * 考试或练习
     */
    protected MeasureType mMeasureType;

    /**
     * Holds the last detail delivered by getExamDetail. prepareExam and startExam write the
     * server's status and session into it, and onClick reads it, so these paths assume a detail is
     * already loaded.
     */
    protected ExamDetail mExamDetail;

    /**
     * One-shot flag: onResume clears it when it triggers a reload.
     */
    protected boolean mIsRefreshDataOnResume;

    /**
     * 参加考试按钮
     */
    protected TextView mTvExamStatue;
    protected CircularProgressBar mCpbExamStatueLoading;
    /**
     * 排名
     */
    protected TextView mTvRanking;

    /**
     * 历史限成绩
     */
    protected TextView mTvHistoryScore;

    protected abstract void initData();

    /**
     * Called with each non-null detail returned by getExamDetail.
     */
    protected abstract void refreshView(ExamDetail examDetail);

    protected abstract void remoteData();

    // 考试，练习共同的抽象部分
    protected abstract void handleExamStatueClick(ExamDetail examDetail);

    // 考试练习分别实现
    protected abstract void beforeStartExam();

    /**
     * Receives server statuses, or the fixed fallbacks 0 and 4 chosen in the error handlers.
     */
    protected abstract void setEntranceStatue(int status);

    /**
     * Called by startExam when the returned status is 8.
     */
    protected abstract void startProblem();
    
    protected abstract void continueProblem();

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initData runs before initView and remoteData, so subclasses can set mMeasureId and
        // mMeasureType before anything is fetched.
        initData();
        initView();
        remoteData();
        mIsAfterCreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Ln.d("onResume");
        if (!mIsAfterCreate) {
            Ln.e("afterCreate method is not invoking");
            return;
        }
        // Reloads when a subclass set the flag, or when the status spinner is still visible over
        // an already loaded detail. A screen left in the loading state therefore fetches fresh
        // data on return.
        if (mIsRefreshDataOnResume || (mCpbExamStatueLoading != null && mCpbExamStatueLoading.getVisibility() == View.VISIBLE && mExamDetail != null)) {
            Ln.d("remoteData");
            // Cleared before the reload so a later resume does not repeat it.
            mIsRefreshDataOnResume = false;
            showStatueLoading();
            remoteData();
        }
    }

    protected void initView() {
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);

        mTvExamStatue = (TextView) findView(R.id.tv_exam_statue);
        mCpbExamStatueLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        mTvRanking = (TextView) findView(R.id.tv_ranking);
        mTvHistoryScore = (TextView) findView(R.id.tv_history_score);

        mShHeader.bindBackAction(getActivity());
        mRlTip.setOnClickListener(this);
        mSrlPrepare.setOnRefreshListener(this);
        mTvExamStatue.setOnClickListener(this);
        mTvRanking.setOnClickListener(this);
        mTvHistoryScore.setOnClickListener(this);
        mSrlPrepare.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
    }

    /**
     * Handles a sticky bus event. The sticky copy is cleared first so it is not delivered again.
     */
    @ReceiveEvents(name = "ele.measure.ON_REFRESH_EXAM_PREPARE")
    private void examPrepareRefresh() {
        EventBus.clearStickyEvents("ele.measure.ON_REFRESH_EXAM_PREPARE");
        Log.d("ExamPrepareFragment", "examPrepareRefresh");
        showStatueLoading();
        getExamDetail();
    }

    /**
     * On success the content is shown and every loader hidden. A null body keeps the previous
     * mExamDetail and only shows a message, while an error replaces the content with the retry
     * tip.
     */
    protected void getExamDetail() {
        getDataLayer().getProblemService().getExamDetail(mMeasureId)
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        mSrlPrepare.setVisibility(View.VISIBLE);
                        dismissLoading();
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(examDetail);
                        } else {
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    protected void prepareExam() {
        // Swipe refresh stays off while the request runs; the null-body and error paths turn it
        // back on.
        mSrlPrepare.setEnabled(false);
        showStatueLoading();
        // Sends the custom data from the launch config. mExamDetail must already be loaded,
        // because every result path writes to it or reads from it.
        getDataLayer().getProblemService().prepareExam(mMeasureId, new PrepareExamBody(mPrepareConfig.getCustomData()))
                .compose(BasePrepareFragment.this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        if (userExam != null) {
                            mExamDetail.setUserExamData(userExam.getUserExamData());
                            mExamDetail.setSessionId(userExam.getSessionId());
                            mExamDetail.setStatus(userExam.getStatus());
                            // Status 112 continues to beforeStartExam; any other status goes to
                            // setEntranceStatue.
                            if (userExam.getStatus() == 112) {
                                beforeStartExam();
                            } else {
                                setEntranceStatue(userExam.getStatus());
                            }
                        } else {
                            mSrlPrepare.setEnabled(true);
                            setEntranceStatue(mExamDetail.getStatus());
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(throwable.getMessage());
                        mSrlPrepare.setEnabled(true);
                        // The server error code picks the entrance status. The NEEDREADY code sets
                        // 0 and returns. The joining code shows the spinner and refetches the
                        // detail, then leaves the switch and, like every other error, reaches
                        // setEntranceStatue(4).
                        if (throwable instanceof InternalServerException) {
                            InternalServerException exception = (InternalServerException) throwable;
                            switch (exception.getCode()) {
                                case "WAF/AUXO_EXAM_NEEDREADY_DISABLED":
                                    setEntranceStatue(0);
                                    return;
                                case "WAF/USER_JOINING_ALREADY":
                                    showStatueLoading();
                                    getExamDetail();
                                    break;
                            }
                        }
                        setEntranceStatue(4);
                    }
                });
    }

    protected void startExam() {
        // Uses the exam id and session id held in mExamDetail; prepareExam fills in the session on
        // a fresh join.
        getDataLayer().getProblemService().starExam(mExamDetail.getExamId(), mExamDetail.getSessionId())
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        if (userExam != null) {
                            UserExamData startUserExamData = userExam.getUserExamData();
                            UserExamData prepareUserExamData = mExamDetail.getUserExamData();
                            // Merges only the start and finish times from the start response into
                            // the detail's existing user data, and only when both objects exist.
                            if (startUserExamData != null && prepareUserExamData != null) {
                                prepareUserExamData.setStartTime(startUserExamData.getStartTime());
                                prepareUserExamData.setFinishTime(startUserExamData.getFinishTime());
                            }
                            mExamDetail.setStatus(userExam.getStatus());
                            // Status 8 opens the problems through startProblem; any other status
                            // is shown through setEntranceStatue.
                            if (userExam.getStatus() == 8) {
                                startProblem();
                            } else {
                                setEntranceStatue(userExam.getStatus());
                            }
                        } else {
                            mSrlPrepare.setEnabled(true);
                            setEntranceStatue(mExamDetail.getStatus());
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(throwable.getMessage());
                        mSrlPrepare.setEnabled(true);
                        if (throwable instanceof InternalServerException) {
                            InternalServerException exception = (InternalServerException) throwable;
                            // The NEEDREADY code maps to 0, and every other error, coded or not,
                            // maps to 4.
                            switch (exception.getCode()) {
                                case "WAF/AUXO_EXAM_NEEDREADY_DISABLED":
                                    setEntranceStatue(0);
                                    break;
                                default:
                                    setEntranceStatue(4);
                            }
                        } else {
                            setEntranceStatue(4);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Completion handler: after a successful emission it hides the spinner and
                        // re-enables swipe refresh.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        mSrlPrepare.setEnabled(true);
                    }
                });
    }

    /**
     * Clears the button text and removes its click listener while the spinner shows, so taps on it
     * do nothing until a listener is set again.
     */
    protected void showStatueLoading() {
        mTvExamStatue.setText("");
        mTvExamStatue.setOnClickListener(null);
        mCpbExamStatueLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The formatted number is drawn at twice the size of the unit suffix. For example, if the
     * number is four characters long, the span covers characters 0 to 3 and leaves the suffix at
     * normal size.
     */
    protected SpannableString formatBestScoreSize(float score) {
        String head = NumberUtil.decimalFormatScore(score, 1);
        String all = head + getString(R.string.hyee_score_unit_en_null);
        SpannableString ss = new SpannableString(all);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
        ss.setSpan(sizeSpan, 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps on the same view id are dropped before any branch runs.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_exam_statue) {
            handleExamStatueClick(mExamDetail);
        } else if (id == R.id.tv_ranking) {
            ExamRankingListActivity.launch(getActivity(), mMeasureId, mMeasureType);
        } else if (id == R.id.tv_history_score) {
            // Offline exams show a message instead of the history list. Otherwise the history
            // config copies the exam id, plus the launch config's custom data and problem type.
            if (mExamDetail.isOfflineExam()) {
                showMessage(R.string.hyee_offine_exam_nonsupport_view_socre);
            } else {
                HistoryResultConfig historyResultConfig = new HistoryResultConfig.Builder()
                        .setExamId(mExamDetail.getExamId())
                        .setCustomData(mPrepareConfig.getCustomData())
                        .setMeasureProblemType(mPrepareConfig.getMeasureProblemType())
                        .build();
                HistoryResultListActivity.launch(getContext(), historyResultConfig);
            }
        } else if (id == R.id.rl_tip) {
            // Retry from the error tip: shows the full-screen loader and refetches;
            // getExamDetail's callbacks hide the loader again.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    /**
     * Hides the content and shows the tip with the message and an error icon above it. Tapping the
     * tip retries through onClick.
     */
    protected void showErrorTip(String msg) {
        dismissLoading();
        mSrlPrepare.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(msg);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * Stops all three loading indicators together; used by both the success and error paths of
     * getExamDetail.
     */
    private void dismissLoading() {
        mSrlPrepare.setRefreshing(false);
        mCpbExamStatueLoading.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
    }

    protected void showExamDisableDialog() {
        // Builds a confirm dialog created with both flags false and the admin-contact text, and
        // hands it to DialogUtils under the name showExamDisableDialog.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog examDisableDialog = ProblemConfirmDialog.newInstance(false, false);
                        examDisableDialog.setContent(getActivity().getString(R.string.hyee_disable_ask_admin));
                        return examDisableDialog;
                    }
                }, "showExamDisableDialog");
    }
}
