/*
 * Shows the result screen for one exam session and lets the user open its answer, analysis,
 * ranking and history pages. afterCreate binds the header, the loading and tip view and the action
 * buttons, then gets a presenter from the subclass and starts it. The presenter reports back
 * through the ResultContract.View methods: setData stores the exam and its time-zone type for
 * later clicks, updateView shows or hides the optional buttons, and the response-button methods
 * set the answer button. Requests are cancelled in onStop, and a load that never finished is
 * restarted on the next resume after a pause.
 */
package com.nd.hy.android.e.exam.center.main.vp.result.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.vp.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.e.exam.center.main.vp.widget.LoadingAndTipView;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 测试结果基类。
 */
public abstract class BaseResultFragment extends BaseFragment
        implements ResultContract.View, View.OnClickListener {
    /**
     * Created once in afterCreate by getResultPresenter, after the views are bound.
     */
    protected BaseResultPresenter mPresenter;
    /**
     * Supplies the exam id, the session id and the from-history flag that the click handlers and
     * startResponse read.
     */
    @Restore("RESULT_CONFIG")
    protected ResultConfig mResultConfig;
    protected ExamSimpleHeader mShHeader;
    protected LoadingAndTipView mViewLoadingAndTip;
    protected TextView mTvResponseRanking;
    protected TextView mTvPblRanking;
    protected TextView mTvResponseHistory;
    protected TextView mTvResponse;
    protected TextView mTvAnalyse;
    /**
     * Stays null until the presenter calls setData after a successful load; the response, analyse
     * and ranking clicks read it.
     */
    protected UserExam mUserExam;
    protected ExamTimeZoneType mExamTimeZoneType;
    /**
     * True from onPause until the next onReadyResume, so a resume that follows a pause can be told
     * apart from the first resume.
     */
    private boolean mIsOnPause;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must be bound before start, because start calls setLoadingIndicator at once, and
        // that method uses mViewLoadingAndTip.
        initView();
        mPresenter = getResultPresenter();
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        //如果处于停止状态后切换回,并且处于加载失败状态, 则再次加载
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        //使用此字段标识生命周期状态
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // unSubscribe clears the composite rather than closing it, so a later start can still
            // add new requests to it.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        // Repeated taps on the same view id within the debounce window are dropped, so a double
        // tap cannot open a page twice.
        if (FastClickUtil.isFastDoubleClick(vId)) {
            return;
        }
        if (vId == R.id.tv_header_left) {
            getActivity().finish();

        } else if (vId == R.id.tv_response) {
            startResponse(mUserExam);

        } else if (vId == R.id.tv_analyse) {
            if (!NetStateManager.onNet2()) {
                showMessage(R.string.hyeec_network_error);
                return;
            }
            final UserExamData userExamData = mUserExam.getUserExamData();
            ExamCenterGoPageHelper.goPageToExamAnalyse(getContext(),
                    mResultConfig.getExamId(),
                    mResultConfig.getSessionId(),
                    userExamData.getPaperLocation());

        } else if (vId == R.id.tv_response_ranking) {
            final UserExamData userExamData = mUserExam.getUserExamData();
            // A session answered after the exam ended opens the challenge ranking for this
            // session; any other session opens the normal ranking with no session id.
            if (userExamData.isAnswerAfterExamEnd()) {
                ExamCenterGoPageHelper.goPageToExamRanking(getContext(),
                        mResultConfig.getExamId(),
                        ExamCenterGoPageHelper.RANK_TYPE_CHALLENGE,
                        mResultConfig.getSessionId());
            } else {
                ExamCenterGoPageHelper.goPageToExamRanking(getContext(),
                        mResultConfig.getExamId(),
                        ExamCenterGoPageHelper.RANK_TYPE_NORMAL,
                        null);
            }

        } else if (vId == R.id.tv_response_history) {
            if (mResultConfig.isFromHistory()) { //来自历史,则关闭当前页面
                getActivity().finish();
            } else { //首次进入该页面,则进入历史
                ExamCenterGoPageHelper.goPageToExamHistory(getContext(), mResultConfig.getExamId());
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
            // The retry listener stays on the view after showErrorIndicator turns it into a tip,
            // so tapping the tip restarts the whole load.
            mViewLoadingAndTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.hyeec_general_null_icon_elearning, msg);
    }

    @Override
    public void setData(UserExam userExam, ExamTimeZoneType examTimeZoneType) {
        mUserExam = userExam;
        mExamTimeZoneType = examTimeZoneType;
    }

    @Override
    public void updateView(UserExam userExam) {
        mShHeader.setCenterText(userExam.getName());
        mTvResponseRanking.setVisibility(userExam.isRankingAble() ? View.VISIBLE : View.GONE);
        mTvResponseHistory.setVisibility(userExam.isHistoryAble() ? View.VISIBLE : View.GONE);
        mTvAnalyse.setVisibility(userExam.isAnalysisAllowed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        mTvResponse.setText(content);
        mTvResponse.setEnabled(enable);
        // When enable is false, the disabled view does not deliver clicks, so onClick does not run
        // for it.
        mTvResponse.setOnClickListener(this);
    }

    @Override
    public void setResponseBtnVisibility(int visibility) {
        mTvResponse.setVisibility(visibility);
    }

    @Override
    public void showShareBtn() {
        // The presenter binds the share icon only after a successful load, so handleShareBtnClick
        // always finds the exam data already set.
        mShHeader.bindRightView(R.drawable.hyeec_ic_header_share_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleShareBtnClick(getContext());
            }
        });
    }

    protected void initView() {
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mTvResponseRanking = (TextView) findView(R.id.tv_response_ranking);
        mTvPblRanking = (TextView) findView(R.id.tv_pbl_ranking);
        mTvResponseHistory = (TextView) findView(R.id.tv_response_history);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mTvAnalyse = (TextView) findView(R.id.tv_analyse);

        // Hidden when the view is set up; nothing in this class shows it again.
        mTvPblRanking.setVisibility(View.GONE);

        mShHeader.bindLeftView(R.drawable.hyeec_ic_header_back_selector, null, this);

        mTvResponseRanking.setOnClickListener(this);
        mTvResponseHistory.setOnClickListener(this);
        mTvResponse.setOnClickListener(this);
        mTvAnalyse.setOnClickListener(this);
    }

    /**
     * Checks the network first and then checks whether the answer window has closed. Only after
     * both checks pass does it open the response page and finish this screen. For example, with no
     * network only a message appears and the screen stays open.
     */
    private void startResponse(UserExam userExam) {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyeec_network_error);
            return;
        }
        // When the window has closed, the button turns into a disabled finished label instead of
        // opening the page.
        if (isFinishedNow(userExam)) {
            //考试或挑战赛时间已过期
            setResponseBtnContent(getString(R.string.hyeec_finished), false);
            return;
        }
        final UserExamData userExamData = userExam.getUserExamData();
        ExamCenterGoPageHelper.goPageToExamResponse(getContext(),
                mResultConfig.getExamId(),
                userExamData.getPaperLocation());
        if (mResultConfig.isFromHistory()) {
            // When this screen came from history, it notifies other components before finishing.
            // The EventBus post is sticky, so a subscriber that registers later still receives it.
            AppFactory.instance().triggerEvent(
                    AppContextUtil.getContext(),
                    "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST", null);
            EventBus.postEventSticky("ele.ec.REFRESH_COMPETITION_PREPARE");
        }
        getActivity().finish();
    }

    private boolean isFinishedNow(UserExam userExam) {
        // Only the CHALLENGE and JOIN types can count as finished here. For example, if the type
        // is JOIN and canJoinNow returns false for the end time, the result is true; for any other
        // type the result is false.
        return (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE
                && !ExamTimeZoneTypeHelper.canChallengeNow(userExam.getEndTime(),
                userExam.getEndAnswerTime()))
                || (mExamTimeZoneType == ExamTimeZoneType.JOIN
                && !ExamTimeZoneTypeHelper.canJoinNow(userExam.getEndTime()));
    }

    /**
     * Called once from afterCreate; subclasses return the presenter that drives their layout.
     */
    protected abstract BaseResultPresenter getResultPresenter();
}
