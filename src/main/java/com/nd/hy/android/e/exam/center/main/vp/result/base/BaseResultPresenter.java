/*
 * Loads an exam session and then the detail of its exam, merges both into one UserExam, and drives
 * the result view from it. The load first shows the loading indicator, then copies the detail
 * fields into the session object and works out the time-zone type from its times. It then runs the
 * subclass hook, asks for share settings, and finally pushes the data, button visibility and
 * answer-button state to the view. Every request goes into one CompositeSubscription that
 * unSubscribe clears, and handleShareBtnClick builds the share content from the loaded exam.
 */
package com.nd.hy.android.e.exam.center.main.vp.result.base;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.config.ComponentCmpConfig;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.ele.exam.utils.ApplicationUtil;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.vp.base.BasePresenterInstance;
import com.nd.hy.android.e.exam.center.main.vp.helper.ExamTimeZoneTypeHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.ShareManager;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 测试结果基类
 */
public abstract class BaseResultPresenter extends BasePresenterInstance
        implements ResultContract.Presenter {
    protected ResultContract.View mView;
    protected ResultConfig mResultConfig;
    /**
     * Holds every request started by this presenter; clear in unSubscribe cancels them while
     * leaving the composite usable for the next start.
     */
    protected CompositeSubscription mSubscriptions;
    /**
     * Set on an IO thread from the session response, then filled with detail fields on the main
     * thread before any view call reads it.
     */
    protected UserExam mUserExam;
    /**
     * Null until the first successful load; setResponseBtn and setResponseBtnState read it, so it
     * must be set first.
     */
    protected ExamTimeZoneType mExamTimeZoneType;


    public BaseResultPresenter(ResultContract.View view, ResultConfig resultConfig) {
        mView = view;
        mResultConfig = resultConfig;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // Each call starts a new load and adds another subscription, and the view calls it again
        // for retries and after resuming.
        getExamDetail();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void getExamDetail() {
        // The indicator is shown synchronously, before the request, so the view must already be
        // bound.
        mView.setLoadingIndicator(true);
        final Subscription subscription = getExamCenterService()
                .getExamSession(mResultConfig.getExamId(), mResultConfig.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<UserExam, Observable<ExamDetail>>() {
                    @Override
                    public Observable<ExamDetail> call(UserExam userExam) {
                        mUserExam = userExam;
                        return getExamCenterService().getExamDetail(mResultConfig.getExamId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // The indicator is dismissed before both the success and the null-detail
                        // branches.
                        mView.setLoadingIndicator(false);
                        if (examDetail != null) {
                            // The order matters: the merge fills in the begin, end and answer-end
                            // times, initExamTimeZoneType reads them, and setResponseBtn then
                            // reads the resulting type.
                            updateUserExamByExamDetail(examDetail);
                            initExamTimeZoneType(mUserExam);
                            final UserExamData userExamData = mUserExam.getUserExamData();
                            // The flag comes from the user data of the session response, not from
                            // the detail.
                            getExamDetailSuccess(userExamData.isAnswerAfterExamEnd());
                            getShareSetting();
                            mView.setData(mUserExam, mExamTimeZoneType);
                            mView.updateView(mUserExam);
                            setResponseBtn(mUserExam);
                        } else {
                            // A null detail shows a generic data-error tip; tapping the tip
                            // retries through the listener set on the loading view.
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.hyeec_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure in either request ends here, and the exception's message is
                        // shown as the tip text.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Copies the exam-level fields from the detail into the session's UserExam, so the view works
     * with a single object.
     */
    private void updateUserExamByExamDetail(ExamDetail examDetail) {
        final UserExamData userExamData = examDetail.getUserExamData();
        mUserExam.setName(examDetail.getName());
        mUserExam.setExamChance(examDetail.getExamChance());
        mUserExam.setAnalysisAllowed(examDetail.isAnalysisAllowed());
        mUserExam.setRankingAble(examDetail.isRankingAble());
        mUserExam.setHistoryAble(examDetail.isHistoryAble());
        mUserExam.setUploadAllowed(examDetail.isUploadAllowed());
        mUserExam.setExamShareInfo(examDetail.getExamShareInfo());
        mUserExam.setDuration(examDetail.getDuration());
        mUserExam.setPassingScore(examDetail.getPassingScore());
        mUserExam.setCurrentStatus(examDetail.getStatus());
        // When the detail has no user data, the current finish time is set to null rather than
        // failing.
        mUserExam.setCurrentFinishTime(userExamData == null ? null :userExamData.getFinishTime());
        mUserExam.setCurrentAnswerAfterExamEnd(examDetail.isAnswerAfterExamEnd());
        mUserExam.setBeginTime(examDetail.getBeginTime());
        mUserExam.setEndTime(examDetail.getEndTime());
        mUserExam.setEndAnswerTime(examDetail.getEndAnswerTime());
    }

    private void initExamTimeZoneType(UserExam userExam) {
        mExamTimeZoneType = ExamTimeZoneTypeHelper.getExamTimeZoneType(
                userExam.getBeginTime(),
                userExam.getEndTime(),
                userExam.getEndAnswerTime());
    }

    protected abstract void getExamDetailSuccess(final boolean isAnswerAfterExamEnd);

    /**
     * In the CHALLENGE type the button is always made visible; otherwise isShowResponseBtn
     * decides. setResponseBtnState can still hide it afterwards for statuses 64, 80 and 96.
     */
    private void setResponseBtn(UserExam userExam) {
        if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
            mView.setResponseBtnVisibility(View.VISIBLE);
            setResponseBtnState(userExam);
        } else {
            if (isShowResponseBtn(userExam)) {
                mView.setResponseBtnVisibility(View.VISIBLE);
                setResponseBtnState(userExam);
            } else {
                mView.setResponseBtnVisibility(View.GONE);
            }
        }
    }

    private boolean isShowResponseBtn(UserExam userExam) {
        final Integer examChance = userExam.getExamChance();
        // For example, a chance of 0 with status 16 hides the button, while a chance of 0 with
        // status 8 keeps it; a null chance always shows it.
        return examChance == null || examChance > 0 || userExam.getCurrentStatus() == 8;
    }

    private void setResponseBtnState(UserExam userExam) {
        // Maps the user's current status to the button label and its enabled state.
        switch (userExam.getCurrentStatus()) {
            case 0: {
                //不可作答
                mView.setResponseBtnContent(AppContextUtil.getString(R.string.hyeec_disabled), false);
                break;
            }
            case 8: {
                // The finish time is compared with server time rather than the device clock. For
                // example, a finish time of 1000 against a server time of 2000 gives a disabled
                // finished label. A non-positive value falls through to the continue branches.
                final long currentFinishTime = DateUtil.formatLong(userExam.getCurrentFinishTime());
                if (currentFinishTime > 0
                        && currentFinishTime < ServerTimeUtils.getServerTimeMillis()) {
                    //已完成本次作答(当前时间>结束时间)
                    if (userExam.isCurrentAnswerAfterExamEnd()) {
                        mView.setResponseBtnContent(
                                AppContextUtil.getString(R.string.hyeec_current_challenge_finished),
                                false);
                    } else {
                        mView.setResponseBtnContent(
                                AppContextUtil.getString(R.string.hyeec_current_join_finished),
                                false);
                    }
                } else if (userExam.isCurrentAnswerAfterExamEnd()) {  //挑战赛
                    mView.setResponseBtnContent(
                            AppContextUtil.getString(R.string.hyeec_challenge_continue),
                            true);
                } else {    //考试,包括考前准备
                    mView.setResponseBtnContent(
                            AppContextUtil.getString(R.string.hyeec_competition_continue),
                            true);
                }
                break;
            }
            case 16: {
                //等待阅卷
                mView.setResponseBtnContent(
                        AppContextUtil.getString(R.string.hyeec_wait_mark),
                        false);
                break;
            }
            // Statuses 32 and 112 share the same enabled start-again label.
            case 32:
            case 112: {
                //再答一次
                mView.setResponseBtnContent(
                        AppContextUtil.getString(R.string.hyeec_start_again),
                        true);
                break;
            }
            case 64:
            case 80:
            case 96: {
                // These statuses allow another attempt only in the CHALLENGE type; otherwise the
                // button is hidden, overriding the VISIBLE set by setResponseBtn.
                if (mExamTimeZoneType == ExamTimeZoneType.CHALLENGE) {
                    //再答一次
                    mView.setResponseBtnContent(
                            AppContextUtil.getString(R.string.hyeec_start_again),
                            true);
                } else {
                    mView.setResponseBtnVisibility(View.GONE);
                }
                break;
            }
            case 101: {
                mView.setResponseBtnContent(
                        AppContextUtil.getString(R.string.hyeec_time_out),
                        false);
                break;
            }
            // An unrecognised status still gets an enabled button, with the status-error label.
            default: {
                //默认情况可再次作答
                mView.setResponseBtnContent(
                        AppContextUtil.getString(R.string.hyeec_statue_error),
                        true);
                break;
            }
        }

    }

    private void getShareSetting() {
        // If the configured project id is not numeric, the exception is logged and the settings
        // request is still sent with 0.
        int projectId = 0;
        try {
            projectId = Integer.valueOf(ElearningConfigs.getProjectId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final Subscription subscription = getExamCenterService().getModuleSettings(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSettings>() {
                    @Override
                    public void call(ModuleSettings moduleSettings) {
                        // The share button appears only when the settings exist, at least one
                        // share platform is available, and the share type is open. Errors are only
                        // logged, so the button simply stays absent.
                        if (moduleSettings != null && ShareManager.instance().isAnySharePlatform()
                                && moduleSettings.isTypeStatusOpen("share")) {
                            mView.showShareBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleShareBtnClick(Context context) {
        // The title and image are left empty; the content text embeds the exam name, and the link
        // opens the competition prepare page for this exam.
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareTitle("");
        shareInfo.setShareContent(context.getString(R.string.hyeec_exam_share_info,
                mUserExam.getName()));
        shareInfo.setImgUrl("");
        shareInfo.setComponent_url(generateCompetitionPrepareCmp(mResultConfig.getExamId()));
        shareInfo.setSource(ApplicationUtil.getApplicationName(context));
        // The web link is set only when the exam carries share info.
        if (mUserExam.getExamShareInfo() != null) {
            shareInfo.setShareWeblink(mUserExam.getExamShareInfo().getWebUrl());
        }
        ShareManager.instance().share(context, shareInfo);
    }

    //挑战赛考前准备
    private String generateCompetitionPrepareCmp(String examId) {
        // Builds the component address from the exam-center host plus the competition_prepare
        // page, with the exam id and page name passed as parameters through CmpUtils.
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("egoPageName", "ELAssessChallengeViewController");

        final String examCenterPageHost = ComponentCmpConfig.getInstance().getExamCenterCmpHost();
        return CmpUtils.montageCmpParam(examCenterPageHost + "competition_prepare", paramMap);
    }
}
