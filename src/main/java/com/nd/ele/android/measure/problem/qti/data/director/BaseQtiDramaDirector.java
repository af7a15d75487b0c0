/*
 * Runs the problem screen's startup as a chain of events. ON_CREATE clears the QTI cache, loads
 * prepare data and emits ON_START. ON_START asks the subclass for a start position and emits
 * ON_PREPARE_QUIZ. ON_PREPARE_QUIZ asks the subclass to load that quiz and emits
 * ON_PREPARE_QUIZ_READY, setting the problem status to 1, 2 and 3 along the way. The current
 * config and the QtiCacheManager singleton are the state shared across steps, and the singleton
 * survives recreation through the saved-instance Bundle.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamPrepareManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;
import rx.functions.Func1;

/**
 * 基类的Drama导演
 *
 */
public abstract class BaseQtiDramaDirector extends DramaDirector {

    /**
     * Current config. Replaced whenever a step returns a non-null config, and read by subclasses
     * in their hooks.
     */
    protected MeasureProblemConfig mMeasureProblemConfig;
    /**
     * Data of the event being handled right now. Set at the top of onEvent, so subclass hooks see
     * the bundle of the event that triggered them.
     */
    protected Bundle mEventBundle;


    public BaseQtiDramaDirector(MeasureProblemConfig problemConfig, Bundle savedInstanceState) {
        mMeasureProblemConfig = problemConfig;
        // On recreation this puts back the cache singleton that onSaveInstanceState stored, so
        // cached quiz and answer data outlive the process being recreated.
        if (savedInstanceState != null) {
            QtiCacheManager qtiCacheManager = (QtiCacheManager) savedInstanceState.getSerializable("QTI_CACHE_MANAGER");
            QtiCacheManager.setInstance(qtiCacheManager);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole cache singleton under the key the constructor reads back, so
        // QtiCacheManager must stay Serializable.
        outState.putSerializable("QTI_CACHE_MANAGER", QtiCacheManager.getInstance());
    }

    @NonNull
    @Override
    public Observable<IEvent> onEvent(ProblemContext context, IEvent event) {

        // Must come before the dispatch so that subclass hooks such as onStart read this event's
        // data and not the previous event's.
        mEventBundle = event.getData();

        Observable<IEvent> observable = null;
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                observable = onHandleCreate(context);
                break;
            case "problem.core.ON_START":
                observable = onHandleStart(context);
                break;
            case "problem.core.ON_PREPARE_QUIZ":
                observable = onHandlePrepareQuiz(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;
            default:
        }

        // Unhandled event names, and steps that produce nothing, become a single null emission, so
        // callers always receive a non-null Observable.
        if (observable == null) {
            observable = Observable.just(null);
        }

        return observable;
    }

    private Observable<IEvent> onHandleCreate(final ProblemContext context) {
        Observable<MeasureProblemConfig> observable = onCreate(context);

        if (observable == null) {
            return Observable.just(null);
        }

        return observable.map(new Func1<MeasureProblemConfig, IEvent>() {
            @Override
            public IEvent call(MeasureProblemConfig problemConfig) {

                // A null config from onCreate keeps the constructor's config, but the ON_START
                // event still carries the null under MEASURE_PROBLEM_CONFIG.
                if (problemConfig != null) {
                    mMeasureProblemConfig = problemConfig;
                    QtiCacheManager.getInstance().setMeasureProblemConfig(mMeasureProblemConfig);
                }
                context.setProblemStatus(1);
                return FlowEvent.create("problem.core.ON_START", Arguments
                        .create()
                        .putSerializable("MEASURE_PROBLEM_CONFIG", problemConfig)
                        .get());
            }
        });
    }


    private Observable<IEvent> onHandleStart(final ProblemContext context) {
        Observable<Integer> observable = onStart(context);

        return observable != null ? observable.map(new Func1<Integer, IEvent>() {
            @Override
            public IEvent call(Integer quizPosition) {
                QuizEvent quizEvent = null;
                // A negative position emits a null event, so the flow stops without preparing a
                // quiz and the status stays 1.
                if (quizPosition >= 0) {
                    context.setProblemStatus(2);
                    quizEvent = QuizEvent.create("problem.core.ON_PREPARE_QUIZ", quizPosition);
                }
                return quizEvent;
            }
        }) : Observable.just(null);

    }

    private Observable<IEvent> onHandlePrepareQuiz(final ProblemContext context, final int quizPosition) {

        int quizIndex;
        // Positions past the end are clamped to the last quiz. For example, with 10 quizzes,
        // position 12 becomes index 9. Other positions are translated by the context, so position
        // and index may differ.
        if (quizPosition >= context.getCurrentQuizCount()) {
            quizIndex = context.getCurrentQuizCount() - 1;
        } else {
            quizIndex = context.getQuizIndexByPosition(quizPosition);
        }

        Observable<MeasureProblemConfig> observable = onPrepareQuiz(context, quizIndex);

        return observable != null ? observable.map(new Func1<MeasureProblemConfig, IEvent>() {
            @Override
            public IEvent call(MeasureProblemConfig problemConfig) {

                // The READY event carries the original position, not the clamped index, so
                // listeners match it to the quiz they asked for.
                Arguments arguments = Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition);
                if (problemConfig != null) {
                    mMeasureProblemConfig = problemConfig;
                    arguments.putSerializable("MEASURE_PROBLEM_CONFIG", problemConfig);
                }


                context.setProblemStatus(3);
                return QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", arguments.get());
            }
        }) : Observable.just(null);
    }

    /**
     * 数据初始化的步骤
     */
    protected Observable<MeasureProblemConfig> onCreate(ProblemContext context) {
        //清除缓存数据
        QtiCacheManager.clearCache();

        return ExamPrepareManager
                .getRefPath()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean refPath) {
                        return ExamPrepareManager.getProjectId();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<MeasureProblemConfig>>() {
                    @Override
                    public Observable<MeasureProblemConfig> call(Boolean aBoolean) {
                        return mMeasureProblemConfig.isNeedGetPrepareInfo()
                                ? getPrepareInfo(mMeasureProblemConfig)
                                : Observable.just(mMeasureProblemConfig);
                    }
                });

    }

    /**
     * Called from onCreate with the current config when isNeedGetPrepareInfo() is true. The
     * returned config replaces the current one.
     */
    protected abstract Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig);

    /**
     * Must emit the zero-based position to open first; a negative value stops the flow.
     */
    protected abstract Observable<Integer> onStart(ProblemContext context);

    /**
     * A null config emitted here keeps the current config, and the READY event is sent without
     * one.
     */
    protected abstract Observable<MeasureProblemConfig> onPrepareQuiz(ProblemContext context, int quizIndex);

}
