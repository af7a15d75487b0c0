/*
 * Runs the submission as one Rx chain: it uploads the saved answers, submits the exam on the
 * server, deletes the local answer records and then the local user mark, and hands the returned
 * exam to the view at the end. Each step is observed on the main thread, so the view updates
 * between steps are made there. A flag set once the server returns the exam lets a later failure
 * still end in success. The subscription is kept in a composite that unSubscribe clears, and every
 * view callback is skipped once the view is no longer added.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.exception.ProblemException;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubmitPresenter extends BasePbmPresenterInstance implements SubmitContract.Presenter {

    private SubmitContract.View mView;
    private ProblemContext mProblemContext;
    private CompositeSubscription mSubscriptions;

    private MeasureProblemConfig mMeasureProblemConfig;

    //重复交卷特殊处理
    private boolean mIsSubmitSuccess;
    private UserExam mUserExam;

    public SubmitPresenter(SubmitContract.View view, ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        mProblemContext = problemContext;
        mView = view;
        mMeasureProblemConfig = measureProblemConfig;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void submitAnswerAndPaper(final MeasureProblemConfig config, final boolean isAutoSubmit) {
        // Without a network nothing is started, and the view shows the network error instead.
        if (!NetStateManager.onNet2()) {
            mView.showNetErrorDialog();
            return;
        }

        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.hyee_loading_save_answer);
        // The answers are uploaded first; the exam is submitted only after this step emits.
        Subscription subscription = QtiAnswerRestoreManager.saveAnswerToRemote(mProblemContext, config, true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Boolean, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(Boolean aBoolean) {
                        // Runs on the main thread after the answers are saved; from here the back
                        // key is locked because the server submit has begun.
                        mView.setLoadingContent(R.string.hyee_loading_submit);
                        mView.disableBack(true);
                        return ExamDataLayerHelper.INSTANCE.getProblemService().submitExam(config.getExamId(), config.getSessionId(), isAutoSubmit);
                    }
                })
                .doOnNext(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        mIsSubmitSuccess = true;
                        mUserExam = userExam;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(final UserExam userExam) {
                        // Turns a null exam into a failure that carries the submit-fail text.
                        if (userExam == null) {
                            throw new ProblemException(AppContextUtil.getString(R.string.hyee_submit_fail));
                        }
                        // Deletes the stored answers for the paper's quiz ids, then maps the
                        // boolean result back to the exam so the next step still receives it.
                        return ExamDataLayerHelper.INSTANCE.getProblemService().deleteDbAnswerInfo(config.getExamId(),
                                config.getSessionId(), QtiPaperManager.getQuizIds()).map(new Func1<Boolean, UserExam>() {
                            @Override
                            public UserExam call(Boolean aBoolean) {
                                return userExam;
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(final UserExam userExam) {
                        // Follows the same pattern: it clears the local mark and passes the exam
                        // through.
                        return ExamDataLayerHelper.INSTANCE.getProblemService().clearLocalUserMark(config.getExamId()).map(new Func1<Boolean, UserExam>() {
                            @Override
                            public UserExam call(Boolean aBoolean) {
                                return userExam;
                            }
                        });
                    }
                })
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        // This check covers the case where the fragment was detached while the
                        // network calls ran.
                        if (mView != null && mView.isAdd()) {
                            mView.onSubmitSuccess(userExam);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null && mView.isAdd()) {
                            // These three server codes are handled as a repeat submission, and the
                            // view decides what to show.
                            if (throwable instanceof InternalServerException) {
                                InternalServerException serverException = (InternalServerException) throwable;
                                switch (serverException.getCode()) {
                                    case "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT":
                                    case "WAF/AUXO_EXAM_NEEDJOINING_MARKED":
                                    case "WAF/AUXO_EXAM_NEEDJOINING_TIMEOUT": {
                                        mView.handleRepeatSubmit();
                                        return;
                                    }
                                }
                            }

                            // Reached for any other error. If the server submit had already
                            // returned, the failure came from a later step and still counts as
                            // success with the stored exam; otherwise the failure message is
                            // shown.
                            if (mIsSubmitSuccess) {
                                mView.onSubmitSuccess(mUserExam);
                            } else {
                                mView.onSubmitError(AppContextUtil.getString(R.string.hyee_submit_fail));
                            }
                        }
                    }
                });

        // Tracked so that unSubscribe, called from the dialog's onDetach, can cancel it.
        mSubscriptions.add(subscription);
    }
}
