/*
 * Runs a session in answering mode on top of the base create, start and prepare flow. On top of
 * that flow it saves each finished quiz's answer locally, saves all answers remotely on exit, on
 * submit and by timer, and submits the exam. Submission is a round trip. The submit-save writes
 * answers remotely with isSubmit set; on success it emits ON_SUBMIT or ON_AUTO_SUBMIT, which come
 * back here to call submitExam and emit ON_SUBMIT_READY. Preparing a quiz also starts the exam on
 * the server when the user exam has status 112.
 */
package com.nd.ele.android.measure.problem.manager.director;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.manager.ExamPrepareManager;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 考试流程管理：作答
 */

public class ExamResponseDramaDirector extends BaseExamDramaDirector {

    private static final String TAG = "ExamResponseDramaDirector";

    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext problemContext, final IEvent event) {
        Observable<IEvent> eventObservable = super.onEvent(problemContext, event);

        Bundle data;
        switch (event.getName()) {
            case "problem.core.ON_QUIZ_DONE":
                data = event.getData();
                // A missing position becomes -1, which onHandleQuizDone answers with a null event
                // without saving.
                int quizPosition = data.getInt("problem.core.QUIZ_POSITION", -1);
                eventObservable = onHandleQuizDone(problemContext, quizPosition);
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                // If the remote save fails, the current quiz's answer is saved locally as a side
                // effect. doOnError does not swallow the failure, so the error still reaches the
                // caller.
                eventObservable = onHandleAnswerToRemote(problemContext, "problem.ON_EXIT", false)
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onQuizDone(problemContext, event.getData().getInt("problem.core.QUIZ_POSITION", -1)).subscribe();
                            }
                        });
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                data = event.getData();
                // A missing flag reads as false, which leads to a manual ON_SUBMIT.
                boolean isAutoSubmit = data.getBoolean("IS_AUTO_SUBMIT");
                String event2Send = isAutoSubmit ? "ele.exam.ON_AUTO_SUBMIT" : "ele.exam.ON_SUBMIT";
                eventObservable = onHandleAnswerToRemote(problemContext, event2Send, true);
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_TIME":
                // With no follow-up event, a successful timed save emits null and the flow
                // continues unchanged.
                eventObservable = onHandleAnswerToRemote(problemContext, null, false);
                break;
            case "ele.exam.ON_SUBMIT":
                eventObservable = onHandleSubmit(problemContext, false);
                break;
            case "ele.exam.ON_AUTO_SUBMIT":
                eventObservable = onHandleSubmit(problemContext, true);
                break;
            default:
                break;
        }

        if (eventObservable == null) {
            eventObservable = Observable.just(null);
        }

        return eventObservable;
    }

    /**
     * 获取作答初始化信息
     *
     * @param problemConfig 考试发起页的配置信息
     * @return 考试元信息
     */
    @Override
    protected Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig) {
        return ExamPrepareManager.getResponsePrepareInfo(mMeasureProblemConfig);
    }

    /**
     * 初始化考试信息：搭配题目、获取用户上传的答案，并组合数据
     *
     * @param problemContext    答题过程的上下文
     * @return 跳转的题目序号
     */
    @Override
    protected Observable<Integer> onStart(final ProblemContext problemContext) {
        ExamPaperManager.initQuizIdAndAnswerCardInfo(problemContext, mMeasureProblemConfig);

        Observable<Boolean> observable;
        // Upload info is fetched only when uploads are allowed and the context is normal response
        // or single analyse. Otherwise the chain continues at once with true.
        if ((!mMeasureProblemConfig.isForbidUpload()) && (problemContext.isNormalResponseType() || problemContext.isSingleAnalyseType())) {
            observable = ExamPaperManager.getUploadInfo(mMeasureProblemConfig);
        } else {
            observable = Observable.just(true);
        }

        // The upstream Boolean is ignored. Only the problem type decides how the start position is
        // found.
        return observable.flatMap(new Func1<Boolean, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Boolean aBoolean) {
                Observable<Integer> observable;
                switch (mMeasureProblemConfig.getMeasureProblemType()) {
                    case CONTINUE_RESPONSE:
                    case REVIEW_RESPONSE:
                    case BRUSH:
                        // Read from mEventBundle when this function runs. A missing key gives
                        // Bundle's default of 0.
                        int flag = mEventBundle.getInt("ANSWER_OBTAIN_TYPE");
                        observable = ExamAnswerTransformManager.getResponseUserAnswerAndStartPosition(problemContext, mMeasureProblemConfig, flag);
                        break;
                    default:
                        // Other types restore no answers and start at position 0.
                        observable = Observable.just(0);
                        break;
                }
                return observable;
            }
        });
    }

    /**
     * 根据给定的题目序号，来组装数据
     *
     * @param problemContext    答题过程的上下文
     * @param quizIndex         题目序号
     * @return 考试元信息
     */
    @Override
    protected Observable<MeasureProblemConfig> onPrepareQuiz(final ProblemContext problemContext, int quizIndex) {
        return ExamQuizManager.getResponseQuizzes(problemContext, mMeasureProblemConfig, quizIndex)
                .flatMap(new Func1<Boolean, Observable<MeasureProblemConfig>>() {
                    @Override
                    public Observable<MeasureProblemConfig> call(Boolean aBoolean) {
                        final UserExam userExam = mMeasureProblemConfig.getUserExam();
                        // 状态112时先开始考试，并同步开始与结束时间
                        if ((userExam != null) && (userExam.getStatus() == 112)) {
                            // Times from the server's start response are copied into the existing
                            // user exam's data. A fresh config is then built from that user exam
                            // and the current type settings, and the base adopts it. A null
                            // response yields a null config, so the current one is kept.
                            return ExamPrepareManager.startExam(mMeasureProblemConfig).map(new Func1<UserExam, MeasureProblemConfig>() {
                                @Override
                                public MeasureProblemConfig call(UserExam startUserExam) {
                                    if (startUserExam == null) {
                                        return null;
                                    }

                                    UserExamData userExamData = userExam.getUserExamData();
                                    UserExamData startUserExamData = startUserExam.getUserExamData();
                                    if ((startUserExamData != null) && (userExamData != null)) {
                                        userExamData.setStartTime(startUserExamData.getStartTime());
                                        userExamData.setFinishTime(startUserExamData.getFinishTime());
                                    }
                                    return MeasureProblemConfigHelper.create(userExam,
                                            mMeasureProblemConfig.getMeasureType(),
                                            mMeasureProblemConfig.getMeasureProblemType(),
                                            mMeasureProblemConfig.getCustomData(),
                                            mMeasureProblemConfig.getMeasureResultActivityClass(),
                                            mMeasureProblemConfig.getResultPageBaseCmp());
                                }
                            });
                        }
                        // For any other status no config is produced, and the base keeps the
                        // current one.
                        return Observable.just(null);
                    }
                });
    }

    /**
     * 当前题目完成之后，保存该题答案
     *
     * @param problemContext    答题过程的上下文
     * @param quizPosition      题目位置
     * @return 事件
     */
    private Observable<IEvent> onHandleQuizDone(final ProblemContext problemContext, final int quizPosition) {
        // A negative position means no quiz to save, so a null event is emitted.
        if (quizPosition < 0) {
            return Observable.just(null);
        } else {
            Observable<Boolean> observable = onQuizDone(problemContext, quizPosition);
            if (observable != null) {
                return observable.map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean result) {
                        // ON_QUIZ_DONE_READY is emitted only after a successful local save. A
                        // false result gives null.
                        return result ? QuizEvent.create("problem.core.ON_QUIZ_DONE_READY", quizPosition) : null;
                    }
                });
            } else {
                return Observable.just(null);
            }
        }
    }

    private Observable<Boolean> onQuizDone(ProblemContext problemContext, int quizPosition) {
        return ExamAnswerRestoreManager.saveSingleAnswerToDb(problemContext, mMeasureProblemConfig, quizPosition);
    }

    /**
     * 保存答案到远端
     *
     * @param problemContext    答题过程的上下文
     * @param event2Send        成功后发送的事件
     * @param isSubmit          是否是提交
     * @return 事件
     */
    private Observable<IEvent> onHandleAnswerToRemote(final ProblemContext problemContext, final String event2Send, final boolean isSubmit) {
        return ExamAnswerRestoreManager.saveAnswerToRemote(problemContext, mMeasureProblemConfig, isSubmit)
                .map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean result) {
                        // A follow-up event needs both a true result and a non-null event name.
                        // Example: a timed save that succeeds still emits null.
                        return result && (event2Send != null) ? FlowEvent.create(event2Send) : null;
                    }
                });
    }

    private Observable<IEvent> onHandleSubmit(final ProblemContext problemContext, boolean isAutoSubmit) {
        Ln.d("ExamResponseDramaDirector start: " + System.currentTimeMillis());

        // Holds milliseconds. It stays 0 for a manual submit, which sends at once.
        int delaySec = 0;

        // 自动提交时随机延迟（毫秒）
        if (isAutoSubmit) {
            // The delay is drawn from 0 to 2999 ms.
            delaySec = new Random().nextInt(3000);
            Ln.d("ExamResponseDramaDirector delaySec: " + delaySec);
        }

        // delaySubscription() holds back the submit request itself, not only its result.
        return ExamPaperManager.submitExam(problemContext, mMeasureProblemConfig, isAutoSubmit).delaySubscription(delaySec, TimeUnit.MILLISECONDS).map(new Func1<UserExam, IEvent>() {
            @Override
            public IEvent call(UserExam userExam) {
                Ln.d("ExamResponseDramaDirector submit: " + System.currentTimeMillis());
                // The UserExam returned by submitExam is forwarded under USER_EXAM in
                // ON_SUBMIT_READY.
                return FlowEvent.create("ele.exam.ON_SUBMIT_READY", Arguments.create().putSerializable("USER_EXAM", userExam).get());
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error is only logged here and still propagates downstream.
                Ln.d(throwable.getMessage());
            }
        });
    }
}
