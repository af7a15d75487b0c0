/*
 * Drives one problem session through three core events, each step answering with the event for the
 * next. Create loads the config, optionally fetching prepare info, and replies with ON_START.
 * Start picks a starting position and replies with ON_PREPARE_QUIZ. Prepare-quiz assembles quizzes
 * and replies with ON_PREPARE_QUIZ_READY. Subclasses supply the three abstract steps. launch must
 * run before any event because onCreate reads mMeasureProblemConfig. Each step advances the
 * ProblemContext status to 1, 2 or 3.
 */
package com.nd.ele.android.measure.problem.manager.director;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;
import rx.functions.Func1;

/**
 * 考试流程管理：通用部分（获取准备信息、搭配题目）
 */

public abstract class BaseExamDramaDirector extends DramaDirector {

    /**
     * Set in launch, then replaced whenever a step emits a non-null config. Subclasses read it as
     * the current config.
     */
    protected MeasureProblemConfig mMeasureProblemConfig;
    /**
     * Overwritten with the current event's data on every onEvent call, before dispatch, so
     * subclasses can read the triggering event's extras.
     */
    protected Bundle mEventBundle;

    @Override
    public void launch(Bundle data) {
        // A null bundle and a bundle without MEASURE_PROBLEM_CONFIG both fail fast with
        // IllegalArgumentException.
        if (data == null) {
            throw new IllegalArgumentException("bundle is null. bundle must not be null!");
        }

        this.mMeasureProblemConfig = (MeasureProblemConfig) data.getSerializable("MEASURE_PROBLEM_CONFIG");
        if (mMeasureProblemConfig == null) {
            throw new IllegalArgumentException("mExamConfig is null. mExamConfig must not be null!");
        }

        // Hands the config and the whole launch bundle to the shared cache manager singleton.
        ExamCacheManager.getInstance().create(mMeasureProblemConfig, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cache manager writes its own state into the same outState after the framework state.
        ExamCacheManager.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 获取考试准备信息
     *
     * @param problemConfig 考试发起页的配置信息
     * @return 考试元信息
     */
    protected abstract Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig);

    /**
     * 考试初始化操作：搭配题目,获取用户答案,并选出开始跳转的题目序号
     *
     * @param problemContext    答题过程中的数据内容
     * @return 开始跳转的题目序号
     */
    protected abstract Observable<Integer> onStart(ProblemContext problemContext);

    /**
     * 组装考试题目
     *
     * @param problemContext    答题过程中的数据内容
     * @param quizIndex         题目序号
     * @return 考试元信息
     */
    protected abstract Observable<MeasureProblemConfig> onPrepareQuiz(ProblemContext problemContext, int quizIndex);

    /**
     * 创建答题
     *
     * @param problemContext    答题过程中的数据内容
     * @return 考试元信息
     */
    protected Observable<MeasureProblemConfig> onCreate(ProblemContext problemContext) {
        // The cache is cleared on every create, so nothing cached by an earlier create carries
        // over.
        ExamCacheManager.getInstance().clearCache();
        if (mMeasureProblemConfig.isNeedGetPrepareInfo()) { // 判断是否需要获取考试准备信息
            return getPrepareInfo(mMeasureProblemConfig);
        }

        return Observable.just(mMeasureProblemConfig);
    }

    /**
     * onEvent()实现：处理创建、开始和组装题目事件
     *
     * @param problemContext    答题过程的上下文
     * @param event 事件
     * @return 事件
     */
    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext problemContext, IEvent event) {
        // Stored before the switch so that handlers called below, and subclasses that run after
        // super, see this event's data.
        this.mEventBundle = event.getData();

        Observable<IEvent> eventObservable = null;
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                eventObservable = onHandleCreate(problemContext);
                break;
            case "problem.core.ON_START":
                eventObservable = onHandleStart(problemContext);
                break;
            case "problem.core.ON_PREPARE_QUIZ":
                // A missing position arrives as -1 and is passed on to the quiz-preparing step
                // unchanged.
                int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", -1);
                eventObservable = onHandlePrepareQuiz(problemContext, quizPosition);
                break;
            default:
                break;
        }

        // Unknown names, and handlers that return null, both yield an Observable emitting null, so
        // this method never returns null.
        if (eventObservable == null) {
            eventObservable = Observable.just(null);
        }

        return eventObservable;
    }

    /**
     * 创建答题
     *
     * @param problemContext    答题过程的上下文
     * @return 事件
     */
    private Observable<IEvent> onHandleCreate(final ProblemContext problemContext) {
        Observable<MeasureProblemConfig> examConfigObservable = onCreate(problemContext);
        if (examConfigObservable == null) {
            return Observable.just(null);
        }

        return examConfigObservable.map(new Func1<MeasureProblemConfig, IEvent>() {
            @Override
            public IEvent call(MeasureProblemConfig problemConfig) {
                // A null config keeps the previous field value. The ON_START event still carries
                // the null under MEASURE_PROBLEM_CONFIG.
                if (problemConfig != null) {
                    BaseExamDramaDirector.this.mMeasureProblemConfig = problemConfig;
                }
                problemContext.setProblemStatus(1);
                return FlowEvent.create("problem.core.ON_START",
                        Arguments.create().putSerializable("MEASURE_PROBLEM_CONFIG", problemConfig).get());
            }
        });
    }

    /**
     * 考试初始化操作
     *
     * @param problemContext    答题过程的上下文
     * @return 事件
     */
    private Observable<IEvent> onHandleStart(final ProblemContext problemContext) {
        Observable<Integer> startPositionObservable = onStart(problemContext);
        if (startPositionObservable == null) {
            return Observable.just(null);
        }

        return startPositionObservable.map(new Func1<Integer, IEvent>() {
            @Override
            public IEvent call(Integer startPosition) {
                QuizEvent quizEvent = null;
                // A negative start emits a null event and leaves the status at 1. A start of 0
                // emits ON_PREPARE_QUIZ for position 0 and sets status 2.
                if (startPosition >= 0) {
                    problemContext.setProblemStatus(2);
                    quizEvent = QuizEvent.create("problem.core.ON_PREPARE_QUIZ", startPosition);
                }
                return quizEvent;
            }
        });
    }

    /**
     * 组装考试题目
     *
     * @param problemContext    答题过程的上下文
     * @param quizPosition      题目位置
     * @return 事件
     */
    private Observable<IEvent> onHandlePrepareQuiz(final ProblemContext problemContext, final int quizPosition) {
        int quizIndex;
        // Positions at or beyond the current quiz count clamp to the last index: with 10 quizzes,
        // position 12 becomes index 9. Smaller positions, including -1, are mapped through
        // getQuizIndexByPosition.
        if (quizPosition >= problemContext.getCurrentQuizCount()) {
            quizIndex = problemContext.getCurrentQuizCount() - 1;
        } else {
            quizIndex = problemContext.getQuizIndexByPosition(quizPosition);
        }

        Observable<MeasureProblemConfig> examConfigObservable = onPrepareQuiz(problemContext, quizIndex);
        if (examConfigObservable == null) {
            return Observable.just(null);
        }

        return examConfigObservable.map(new Func1<MeasureProblemConfig, IEvent>() {
            @Override
            public IEvent call(MeasureProblemConfig problemConfig) {
                // The reply carries the requested position, not the clamped index.
                Arguments arguments = Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition);
                if (problemConfig != null) {
                    BaseExamDramaDirector.this.mMeasureProblemConfig = problemConfig;
                    arguments.putSerializable("MEASURE_PROBLEM_CONFIG", problemConfig);
                }

                problemContext.setProblemStatus(3);
                return QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", arguments.get());
            }
        });
    }

}
