package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps answers: each answered quiz in the local table, and the kept answers sent to the exam
 * service.
 */
public final class ExamAnswerRestoreManager {

    private ExamAnswerRestoreManager() {
    }

    public static Observable<Boolean> saveSingleAnswerToDb(ProblemContext problemContext, MeasureProblemConfig config, int quizPosition) {
        Answer answer = problemContext.getUserAnswer(quizPosition);
        int index = problemContext.getQuizIndexByPosition(quizPosition);
        List<String> ids = ExamPaperManager.getQuizIds(config);
        if (answer == null || index < 0 || index >= ids.size()) {
            return Observable.just(false);
        }
        AnswerInfo info = DataTransform.toAnswerInfo(config, ids.get(index), answer);
        return ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswerInfoToDb(info);
    }

    /** Sends every kept answer of the session; true also when none is kept. */
    public static Observable<Boolean> saveAnswerToRemote(ProblemContext problemContext, final MeasureProblemConfig config, boolean isSubmit) {
        final DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        return service.getDbAnswerInfoList(config.getExamId(), config.getSessionId())
                .flatMap(new Func1<List<AnswerInfo>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<AnswerInfo> answers) {
                        if (answers.isEmpty()) {
                            return Observable.just(true);
                        }
                        Observable<String> sent = ExamPaperManager.isQti(config)
                                ? service.saveAnswerInfoListToRemoteV2(config.getExamId(), config.getSessionId(), answers)
                                : service.saveAnswerInfoListToRemote(config.getExamId(), config.getSessionId(), answers);
                        return sent.map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return true;
                            }
                        });
                    }
                });
    }

    public static Observable<Boolean> saveCorrectQuestionToRemote(ProblemContext problemContext, MeasureProblemConfig config,
                                                                  List<CorrectQuestion> correctQuestionList) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().correctQuestion(config.getExamId(), correctQuestionList)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                });
    }
}
