/*
 * Shows the result screen of a finished measure. After the shared views are bound, it loads the
 * user's exam record and then the exam detail. It merges the two and hands the record to the
 * subclass's refreshView, then sets the analyse, walkthrough and response buttons. The response
 * button's text and enabled state come from the record's current status code; tapping it
 * relaunches answering with a rebuilt config and closes the activity. A header share button is
 * added only for non-exercise measures whose module settings open sharing. A failed load swaps the
 * spinner for an error tip.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.helper.ExamCmpHelper;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.manager.DataTransform;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ApplicationUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.share.ShareManager;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 考试结果基类
 *
 */
public abstract class BaseResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Supplies the exam id, session id, measure type and other inputs read by every request and
     * launch below; it must be populated before afterCreate, because getExamDetail reads it
     * immediately.
     */
    @Restore("MEASURE_RESULT_CONFIG")
    protected MeasureResultConfig mMeasureResultConfig;

    protected ExamSimpleHeader mShHeader;
    /**
     * Its visibility doubles as the "load still pending" flag: initView shows it, and both the
     * success and error paths hide it, which is what onReadyResume checks.
     */
    protected RelativeLayout mRlLoading;

    // 从后台切回，当前正在加载
    private boolean mIsPaused;

    /**
     * 当前考试信息
     */
    protected UserExam mUserExam;
    /**
     * 加载异常容器
     */
    protected RelativeLayout mRlTip;
    protected TextView mTvTipContent;
    /**
     * 入口Btn
     */
    protected TextView mTvAnalyse, mTvWalkthrough, mTvResponse;

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must be bound before the load starts, since both load callbacks write to them.
        initView();
        getExamDetail();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads only when the fragment was paused and the spinner is still showing, i.e. the
        // earlier load had neither succeeded nor failed; a finished load is never repeated on
        // resume.
        if (mIsPaused && mRlLoading != null && mRlLoading.getVisibility() == View.VISIBLE) {
            getExamDetail();
        }
        // Cleared so a later resume without an intervening pause does not trigger a reload.
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    protected void getExamDetail() {
        // Two requests run in sequence: the user exam by exam id and session id, then the exam
        // detail by exam id, which starts only after the first returns a UserExam.
        getDataLayer().getProblemService()
                .getUserExam(mMeasureResultConfig.getExamId(), mMeasureResultConfig.getSessionId())
                .compose(this.transformSchedulers())
                .flatMap(new Func1<Object, Observable<ExamDetail>>() {
                    @Override
                    public Observable<ExamDetail> call(final Object o) {
                        // Any other result becomes an IllegalStateException with no message, so
                        // the error tip is shown with empty text.
                        if (o != null && o instanceof UserExam) {
                            // Stored before the detail arrives; the detail is merged into this
                            // same object, and the click handlers later read it.
                            mUserExam = (UserExam) o;
                            return getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getExamId());
                        }
                        return Observable.<ExamDetail>error(new IllegalStateException());
                    }
                })
                .compose(this.transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        if (o != null && o instanceof ExamDetail) {
                            ExamDetail examDetail = (ExamDetail) o;
                            //考试信息,考试状态等更新
                            DataTransform.updateUserExamByExamDetail(mUserExam, examDetail);
                            // Hiding the spinner marks the load as done, so onReadyResume will not
                            // fetch again.
                            mRlLoading.setVisibility(View.GONE);
                            // 练习不显示分享
                            if (mMeasureResultConfig.getMeasureType() != MeasureType.EXERCISE) {
                                //考试信息加载完了，显示出来分享按钮
                                getShareSetting();
                            }

                            // Runs after the merge, so the subclass sees the status and data
                            // updated from the exam detail.
                            refreshView(mUserExam);
                            // The response button stays hidden unless isShowResponseBtn allows it;
                            // its label is only computed when it is shown.
                            if (isShowResponseBtn(mUserExam)) {
                                mTvResponse.setVisibility(View.VISIBLE);
                                setExamEntranceStatue(mUserExam.getCurrentStatus());
                            } else {
                                mTvResponse.setVisibility(View.GONE);
                            }

                            mTvAnalyse.setVisibility(mUserExam.isAnalysisAllowed() ? View.VISIBLE : View.GONE);

                            // Walkthrough needs both a custom type and a custom id;
                            // handleWalkthroughClick checks the same pair again before navigating.
                            boolean isShowWalkthrough = !TextUtils.isEmpty(mUserExam.getCustomType())
                                    && !TextUtils.isEmpty(mUserExam.getCustomId());
                            mTvWalkthrough.setVisibility(isShowWalkthrough ? View.VISIBLE : View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        throwable.printStackTrace();
                        // A throwable without a message leaves the tip text empty.
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    private boolean isShowResponseBtn(UserExam userExam) {
        Integer examChance = userExam.getExamChance();
        // Shown when the chance count is unknown (null) or positive, or when status is 8
        // regardless of chances, e.g. chance 0 with status 8 still shows so an in-progress attempt
        // can be continued.
        return examChance == null || examChance > 0 || userExam.getCurrentStatus() == 8;
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeated taps are dropped before any id dispatch.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        // The header back view is bound to this listener in initView, so its id arrives here and
        // closes the activity.
        if (id == R.id.tv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_analyse) {
            handleAnalyseClick();
        } else if (id == R.id.tv_walkthrough) {
            handleWalkthroughClick();
        } else if (id == R.id.tv_response) {
            handleResponseClick();
        }
    }

    private void handleAnalyseClick() {
        // Without a network, only a message is shown and no analysis screen opens.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else {
            MeasureProblemConfig config = MeasureProblemConfigHelper.createByAllAnalyse(mUserExam, mMeasureResultConfig.getMeasureType());
            MeasureProblemProvider.analyseExam(getActivity(), config);
        }
    }

    private void handleWalkthroughClick() {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
        } else {
            String type = mUserExam.getCustomType();
            String id = mUserExam.getCustomId();
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return;
            }
            // The type "business_course" opens the course page; any other non-empty type opens the
            // training-certificate page.
            if ("business_course".equals(type)) {
                ExamCmpHelper.goPageToCourse(this.getContext(), id);
            } else {
                ExamCmpHelper.goPageToTrainCert(this.getContext(), id);
            }
        }
    }

    /**
     * Subclasses extend this and must call super first, since the fields bound here (such as
     * mRlTip) are used by their own setup.
     */
    protected void initView() {
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);

        mTvAnalyse = (TextView) findView(R.id.tv_analyse);
        mTvWalkthrough = (TextView) findView(R.id.tv_walkthrough);
        mTvResponse = (TextView) findView(R.id.tv_response);

        // Starting with the spinner visible is what lets onReadyResume detect a load that is still
        // pending.
        mRlLoading.setVisibility(View.VISIBLE);
        mTvAnalyse.setOnClickListener(this);
        mTvWalkthrough.setOnClickListener(this);
        mTvResponse.setOnClickListener(this);
        // 显示返回按钮
        mShHeader.bindLeftView(R.drawable.hyee_ic_result_header_back_selector, null, this);
    }

    /**
     * Maps a status code to the button label and enabled flag; only 8 (answering still open), 32,
     * 112 and unknown codes enable it. Example: status 32 with 3 chances gives the "start again"
     * text plus the remaining-chance text filled with 3, enabled.
     */
    protected void setExamEntranceStatue(int statue) {
        String examStatueString;
        boolean isEnable = false;
        boolean isExercise;

        switch (statue) {
            case 0:
                examStatueString = getString(R.string.hyee_disabled);
                // A disabled exam also pops a confirm dialog each time this status is rendered.
                showExamDisableDialog();
                break;

            case 8:
                isExercise = (mMeasureResultConfig.getMeasureType() == MeasureType.EXERCISE);
                long finishTime = DateUtil.formatLong(mUserExam.getCurrentFinishTime());
                // A positive finish time earlier than server time means the answering window has
                // passed, so the label says finished and the button stays disabled; a non-positive
                // finish time takes the enabled "continue" branch.
                if (finishTime > 0 && finishTime < ServerTimeUtils.getServerTimeMillis()) {
                    if (isExercise) {
                        examStatueString = getString(R.string.hyee_finished_exercise);
                    } else {
                        // For non-exercise measures, the answer-after-exam-end flag chooses the
                        // challenge wording instead of the normal wording.
                        if (mUserExam.isCurrentAnswerAfterExamEnd()) {
                            examStatueString = getString(R.string.hyee_finished_challenge);
                        } else {
                            examStatueString = getString(R.string.hyee_finished_current);
                        }
                    }
                } else {
                    isEnable = true;
                    if (isExercise) {
                        examStatueString = getString(R.string.hyee_continue_exercise);
                    } else {
                        if (mUserExam.isCurrentAnswerAfterExamEnd()) {
                            examStatueString = getString(R.string.hyee_exam_challenge_continue);
                        } else {
                            examStatueString = getString(R.string.hyee_continue);
                        }
                    }
                }
                break;

            case 16:
            case 80:
                examStatueString = getString(R.string.hyee_submit_no_mark);
                break;

            case 32:
            case 112:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                Integer examChance = mUserExam.getExamChance();
                // The remaining-chance suffix is added only for a known count of at most 1000; a
                // null count or 1001 gets the bare "start again" text.
                if (examChance != null && examChance <= 1000) {
                    examStatueString += getString(R.string.hyee_exam_chance_remain_again, mUserExam.getExamChance());
                }
                break;

            case 64:
            case 96:
                examStatueString = getString(R.string.hyee_finished);
                break;

            case 101:
                examStatueString = getString(R.string.hyee_statue_time_out);
                break;

            default:
                // Unrecognised codes get an error label but remain tappable.
                examStatueString = getString(R.string.hyee_statue_error);
                isEnable = true;
                break;
        }

        mTvResponse.setText(examStatueString);
        mTvResponse.setEnabled(isEnable);
    }

    /**
     * Starts a new attempt: it builds a config from the result config and the loaded record,
     * launches answering, records an analytics event, and then finishes this activity.
     */
    protected void handleResponseClick() {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }

        // A missing problem type falls back to NORMAL_RESPONSE.
        MeasureProblemType problemType = mMeasureResultConfig.getMeasureProblemType() == null ? MeasureProblemType.NORMAL_RESPONSE : mMeasureResultConfig.getMeasureProblemType();
        MeasureProblemConfig config = new MeasureProblemConfig.Builder()
                .setNeedGetPrepareInfo(true)
                .setPaperType(getPaperType(mUserExam.getUserExamData().getPaperLocation()))
                .setExamId(mMeasureResultConfig.getExamId())
                .setMeasureType(mMeasureResultConfig.getMeasureType())
                .setMeasureProblemType(problemType)
                .setCustomData(mMeasureResultConfig.getCustomData())
                .setMeasureResultActivityClass(MeasureResultActivity.class)
                .build();

        MeasureProblemProvider.responseExam(getContext(), config);

        DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score",
                "value_ele2_exam_score_again");

        // Only when opened from the history list are sticky events posted, telling the score list
        // to close and the prepare page to refresh status once they are shown again.
        if (mMeasureResultConfig.isFromHistory()) {
            //如果从列表成绩页进来，返回重考刷新列表
            EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");
            //通知考试未开始页/内容列表打开之后刷新考试状态
            EventBus.postEventSticky("ele.measure.ON_REFRESH_EXAM_PREPARE");
        }

        // The result screen closes after the launch, so returning from the new attempt does not
        // land on this stale result.
        getActivity().finish();
    }

    private PaperType getPaperType(int paperLocation) {
        // Paper location 4 selects QTI; every other value, including 0, selects E_LEARNING.
        return 4 == paperLocation ? PaperType.QTI : PaperType.E_LEARNING;
    }

    /**
     * Integer.valueOf on the project id throws NumberFormatException before any request if the id
     * is not numeric.
     */
    protected void getShareSetting() {
        getDataLayer().getProblemService()
                .getModuleSettings(Integer.valueOf(ElearningConfigs.getProjectId()))
                .compose(this.transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object object) {
                        if (object != null && object instanceof ModuleSettings) {
                            ModuleSettings settings = (ModuleSettings) object;
                            // Sharing appears only when the "share" type is open; the error path
                            // only prints the trace, so a failed settings call simply leaves no
                            // share button.
                            if (settings.isTypeStatusOpen("share")) {
                                showShareButton();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //得到考试返回信息后显示分享按钮
    private void showShareButton() {
        // Without any share platform, no right header view is bound at all.
        if (ShareManager.instance().isAnySharePlatform()) {
            mShHeader.bindRightView(R.drawable.hyee_ic_header_share_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    handleShareExam();
                }
            });
        }
    }

    /**
     * The share text embeds the exam name, and the component link points to the exam preparation
     * page; the web link is set only when the exam carries share info.
     */
    private void handleShareExam() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareTitle("");
        shareInfo.setShareContent(getString(R.string.hyee_exam_share_info, mUserExam.getName()));
        shareInfo.setImgUrl("");
        shareInfo.setComponent_url(generateExamPrepareCmp(mMeasureResultConfig.getExamId()));
        shareInfo.setSource(ApplicationUtil.getApplicationName(getContext()));
        if (mUserExam.getExamShareInfo() != null) {
            shareInfo.setShareWeblink(mUserExam.getExamShareInfo().getWebUrl());
        }
        ShareManager.instance().share(getContext(), shareInfo);
    }

    /**
     * 拼装考试准备页面跳转组件链接
     */
    private String generateExamPrepareCmp(String examId) {
        // When no platform instance exists, an error is logged and the component URL is null.
        ExamPlatform examPlatform = ExamPlatform.getInstance();
        if (examPlatform == null) {
            Ln.e("examPlatform is null");
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("egoPageName", "ELExamPrepareViewController");
        // The link is the platform's component host plus "exam_preparation", with exam_id and the
        // target page name passed as parameters.
        return CmpUtils.montageCmpParam(
                examPlatform.getCmpHost() + "exam_preparation",
                paramMap);
    }

    /**
     * 加载考试状态信息异常
     *
     * @param message 错误提示信息
     */
    protected void showErrorTip(String message) {
        // Hiding the spinner here also stops onReadyResume from retrying after an error.
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(message);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * 考试被停用dialog
     */
    protected void showExamDisableDialog() {
        // The fixed tag is passed along with the builder, so repeated status-0 renders share one
        // dialog identity.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {

                ProblemConfirmDialog examDisableDialog = ProblemConfirmDialog.newInstance(false, false);
                examDisableDialog.setContent(getActivity().getString(R.string.hyee_disable_ask_admin));
                return examDisableDialog;
            }
        }, "showExamDisableDialog");
    }

    /**
     * 刷新界面
     */
    protected abstract void refreshView(UserExam currentUserExam);
}
