/*
 * Drives answering and review modes on top of the base flow. It also saves a single answer when a
 * quiz is done and pushes answers on a timed save event. Start loads answers or brush questions
 * for the problem type, then mark info, then the start position. Preparing a quiz loads its
 * details except in brush mode, and for an exam with status 112 it starts the exam and rebuilds
 * the config with the server's start and finish times.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.manager.ExamPrepareManager;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiQuizAnalyseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiQuizResponseManager;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;
import rx.functions.Func1;

/**
 * 继续答题和浏览答题结果的导演
 *
 */
public class QtiDramaResponseDirector extends BaseQtiDramaDirector {


    public QtiDramaResponseDirector(MeasureProblemConfig problemConfig, Bundle savedInstanceState) {
        super(problemConfig, savedInstanceState);
    }

    @NonNull
    @Override
    public Observable<IEvent> onEvent(ProblemContext context, IEvent event) {
        // The base class runs first so it records the event bundle and handles create, start and
        // prepare. For the two names below it returns a null emission, which is then replaced.
        Observable<IEvent> observable = super.onEvent(context, event);

        switch (event.getName()) {
            case "problem.core.ON_QUIZ_DONE":
                observable = onHandleQuizDone(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;

            case "qti.problem.ON_SAVE_ANSWER_BY_TIME":
                observable = onHandleAnswerToRemote(context, false);
                break;
            default:
        }

        if (observable == null) {
            observable = Observable.just(null);
        }

        return observable;

    }

    @Override
    protected Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig) {
        return ExamPrepareManager.getResponsePrepareInfo(mMeasureProblemConfig);
    }

    @Override
    protected Observable<Integer> onStart(final ProblemContext context) {

        QtiPaperManager.initQuizIdAndAnswerCardInfo(context, mMeasureProblemConfig);

        Observable<Boolean> observable = null;

        switch (mMeasureProblemConfig.getMeasureProblemType()) {
            case CONTINUE_RESPONSE:
            case REVIEW_RESPONSE:
                // Read from the ON_START event's bundle stored by the base class. Bundle.getInt
                // yields 0 when the key is absent.
                int answerObtainType = mEventBundle.getInt("ANSWER_OBTAIN_TYPE");
                observable = QtiAnswerResponseManager.getResponseUserAnswer(context, mMeasureProblemConfig, answerObtainType);
                break;
            case BRUSH:
                observable = QtiQuizAnalyseManager.getQuestionAndAnswers(context, mMeasureProblemConfig);
                break;
            // Any other problem type leaves observable null, so the quiz opens at position 0 and
            // no mark info is fetched.
            default:
        }
        // The order is answers or questions, then mark info, then start position; the start
        // position is computed only after both loads finish.
        return observable != null ? observable
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {

                        return QtiAnswerResponseManager.getResponseAnswerMarkInfo(context, mMeasureProblemConfig);
                    }
                })
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean aBoolean) {
                        return QtiAnswerResponseManager.getQuizStartPosition(context, mMeasureProblemConfig);
                    }
                }) : Observable.just(0);
    }

    @Override
    protected Observable<MeasureProblemConfig> onPrepareQuiz(ProblemContext context, int quizIndex) {

        Observable<Boolean> observable;
        //刷题不需要进行拉取试题详情
        if (mMeasureProblemConfig.getMeasureProblemType() == MeasureProblemType.BRUSH) {
            observable = Observable.just(true);
        } else {
            observable = QtiQuizResponseManager.getResponseQuizzes(context, mMeasureProblemConfig, quizIndex);
        }

        return observable.flatMap(new Func1<Boolean, Observable<MeasureProblemConfig>>() {
            @Override
            public Observable<MeasureProblemConfig> call(Boolean quizzes) {
                final UserExam userExam = mMeasureProblemConfig.getUserExam();
                // Only an exam whose status is 112 is started remotely here. Otherwise null is
                // emitted and the base class keeps the current config.
                return (userExam != null && userExam.getStatus() == 112)
                        ? ExamPrepareManager.startExam(mMeasureProblemConfig).map(new Func1<UserExam, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(UserExam startUserExam) {

                        MeasureProblemConfig config = null;
                        if (startUserExam != null) {
                            // The start and finish times from the server response are copied onto
                            // the existing user exam. The new config is then built from that
                            // existing exam plus the current config's type, problem type, custom
                            // data, result activity and result component.
                            UserExamData userExamData = userExam.getUserExamData();
                            UserExamData startUserExamData = startUserExam.getUserExamData();

                            if (startUserExamData != null && userExamData != null) {
                                userExamData.setStartTime(startUserExamData.getStartTime());
                                userExamData.setFinishTime(startUserExamData.getFinishTime());
                            }

                            config = MeasureProblemConfigHelper
                                    .create(userExam,
                                            mMeasureProblemConfig.getMeasureType(),
                                            mMeasureProblemConfig.getMeasureProblemType(),
                                            mMeasureProblemConfig.getCustomData(),
                                            mMeasureProblemConfig.getMeasureResultActivityClass(),
                                            mMeasureProblemConfig.getResultPageBaseCmp());
                        }

                        // Stays null when the start call returns no exam, so the base class keeps
                        // the old config.
                        return config;
                    }
                }) : Observable.just(null);
            }
        });
    }

    private Observable<IEvent> onHandleQuizDone(final ProblemContext context, final int quizPosition) {

        Observable<IEvent> observable;

        //如果是闯关的话，就进行直接转跳
        if (quizPosition < 0 || mMeasureProblemConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
            observable = Observable.just(null);
        } else {
            Observable<Boolean> remoteOb = QtiAnswerRestoreManager.saveSingleAnswerToDb(context, mMeasureProblemConfig, quizPosition);
            observable = remoteOb != null ? remoteOb
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean aBoolean) {
                            // The READY event is emitted only when the database save reports
                            // success; a failed save emits null and nothing follows.
                            return aBoolean ? QuizEvent.create("problem.core.ON_QUIZ_DONE_READY", quizPosition) : null;
                        }
                    }) : Observable.just(null);
        }

        return observable;

    }


    /**
     * Saves all answers remotely. The timed event passes isSubmit false, and the result is turned
     * into a null event, so no further flow follows.
     */
    private Observable<IEvent> onHandleAnswerToRemote(ProblemContext context, boolean isSubmit) {
        return QtiAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig, isSubmit)
                .map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean aBoolean) {
                        return null;
                    }
                });
    }
}
