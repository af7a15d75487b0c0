/*
 * Runs a session in analysis mode on top of the base create, start and prepare flow. Prepare info,
 * user answers with the start position, and quizzes all come from the analysis variants of the
 * manager classes. It also handles the event that saves corrected questions to the server on exit
 * and then asks the session to close.
 */
package com.nd.ele.android.measure.problem.manager.director;

import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.manager.ExamPrepareManager;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 考试流程管理：分析
 */

public class ExamAnalyseDramaDirector extends BaseExamDramaDirector {

    @NonNull
    @Override
    public Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event) {
        // Super runs first, so core events are still handled and mEventBundle is set. The switch
        // then replaces the result only for the correction-save event.
        Observable<IEvent> eventObservable = super.onEvent(problemContext, event);

        switch (event.getName()) {
            case "ele.exam.ON_SAVE_CORRECT_BY_EXIT":
                eventObservable = onHandleCorrectToRemote(problemContext);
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
     * 获取分析初始化信息
     *
     * @param problemConfig 考试发起页的配置信息
     * @return 考试元信息
     */
    @Override
    protected Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig) {
        // Reads the field rather than the parameter. The base class passes that same field, so the
        // two are identical.
        return ExamPrepareManager.getAnalysePrepareInfo(mMeasureProblemConfig);
    }

    /**
     * 考试初始化操作
     *
     * @param problemContext    答题过程的上下文
     * @return 跳转的题目序号
     */
    @Override
    protected Observable<Integer> onStart(ProblemContext problemContext) {
        // Quiz ids and answer-card info must be set up on the context before answers and the start
        // position are restored.
        ExamPaperManager.initQuizIdAndAnswerCardInfo(problemContext, mMeasureProblemConfig);

        return ExamAnswerTransformManager.getAnalyseUserAnswerAndStartPosition(problemContext, mMeasureProblemConfig);
    }

    /**
     * 组装考试题目
     *
     * @param problemContext    答题过程的上下文
     * @param quizIndex         题目序号
     * @return 考试元信息
     */
    @Override
    protected Observable<MeasureProblemConfig> onPrepareQuiz(ProblemContext problemContext, int quizIndex) {
        // Always maps to a null config, so the base keeps its current config and the ready event
        // carries only the position.
        return ExamQuizManager.getAnalyseQuizzes(problemContext, mMeasureProblemConfig, quizIndex)
                .map(new Func1<Boolean, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(Boolean aBoolean) {
                        return null;
                    }
                });
    }

    /**
     * 提交纠错题目数据
     *
     * @param problemContext    答题过程的上下文
     * @return 事件
     */
    private Observable<IEvent> onHandleCorrectToRemote(final ProblemContext problemContext) {
        Observable<IEvent> eventObservable = null;

        // The list comes from the bundle the base stored for this event. If it is missing or not
        // an ArrayList, null is returned and onEvent turns it into a null event.
        Serializable serializable = mEventBundle.getSerializable("CORRECT_QUESTION_LIST");
        if (serializable != null && serializable instanceof ArrayList) {
            ArrayList<CorrectQuestion> correctQuestionList = (ArrayList<CorrectQuestion>) serializable;
            eventObservable = ExamAnswerRestoreManager.saveCorrectQuestionToRemote(problemContext, mMeasureProblemConfig, correctQuestionList)
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean result) {
                            // Only a successful save emits problem.ON_EXIT. A false result emits
                            // null, so the session stays open.
                            return result ? FlowEvent.create("problem.ON_EXIT") : null;
                        }
                    });
        }

        return eventObservable;
    }
}
