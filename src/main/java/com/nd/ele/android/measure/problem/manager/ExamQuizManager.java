/*
 * Fills a problem context with quizzes a page at a time, starting from a requested quiz index.
 * Both loaders first find which of up to PAGE_SIZE indexes from that index have no quiz in the
 * context yet. They turn those indexes into question ids through the paper's ordered id list and
 * request them from the problem service. The response loader gets plain questions, while the
 * analyse loader gets analysis details (through the V2 call for QTI papers) and also stores each
 * marked answer. setQuiz places every returned quiz by its id's index in the paper, and positionOf
 * maps that index to a displayed position; both observables emit true, at once and with no request
 * when nothing is missing.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the quizzes around the one to show, a page at a time: for answering the questions, for
 * analysis the questions with their marking.
 */
public final class ExamQuizManager {

    /**
     * Largest number of quiz indexes checked and requested in one load.
     */
    static final int PAGE_SIZE = 10;

    private ExamQuizManager() {
    }

    public static Observable<Boolean> getResponseQuizzes(final ProblemContext problemContext, final MeasureProblemConfig config, int quizIndex) {
        // These are paper indexes, not positions; idsOf turns them into ids in the same order.
        final List<Integer> indexes = missingQuizIndexes(problemContext, quizIndex);
        if (indexes.isEmpty()) {
            return Observable.just(true);
        }
        // Each returned question is placed by its own id, so the order the service returns them in
        // does not matter, and a question whose id is not in the paper is dropped by setQuiz.
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getPaperQuestions(config.getExamId(), config.getPaperId(), idsOf(config, indexes))
                .map(new Func1<List<Question>, Boolean>() {
                    @Override
                    public Boolean call(List<Question> questions) {
                        for (Question question : questions) {
                            setQuiz(problemContext, config, DataTransform.toQuiz(question));
                        }
                        return true;
                    }
                });
    }

    public static Observable<Boolean> getAnalyseQuizzes(final ProblemContext problemContext, final MeasureProblemConfig config, int quizIndex) {
        List<Integer> indexes = missingQuizIndexes(problemContext, quizIndex);
        if (indexes.isEmpty()) {
            return Observable.just(true);
        }
        DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        List<String> ids = idsOf(config, indexes);
        // Both calls take the exam and session ids with the page's question ids and return details
        // that carry a question and possibly a result.
        Observable<? extends List<? extends AnalyseDetail>> details = ExamPaperManager.isQti(config)
                ? service.getAnalyseDetailListV2(config.getExamId(), config.getSessionId(), ids)
                : service.getAnalyseDetailList(config.getExamId(), config.getSessionId(), ids);
        return details.map(new Func1<List<? extends AnalyseDetail>, Boolean>() {
            @Override
            public Boolean call(List<? extends AnalyseDetail> list) {
                for (AnalyseDetail detail : list) {
                    Quiz quiz = DataTransform.toQuiz(detail.getQuestion());
                    // setQuiz gives the paper index, but answers are stored by position, so an
                    // index that is not among the displayed positions (-1) gets its quiz but no
                    // answer.
                    int index = setQuiz(problemContext, config, quiz);
                    int position = positionOf(problemContext, index);
                    if (position >= 0 && detail.getResult() != null) {
                        Answer answer = DataTransform.toAnswer(quiz, detail.getResult().getSubAnswerInfos());
                        // Correctness is taken from the detail's result, not worked out here.
                        answer.setRight(detail.getResult().getCorrect());
                        problemContext.setUserAnswer(position, answer);
                    }
                }
                return true;
            }
        });
    }

    /** Puts the quiz at its index in the paper; the index, or -1 when the paper lacks it. */
    public static int setQuiz(ProblemContext problemContext, MeasureProblemConfig config, Quiz quiz) {
        // Example: paper ids [q1, q2, q3] and a quiz with id q3 give index 2; an unknown id gives
        // -1 and nothing is stored.
        int index = ExamPaperManager.getQuizIds(config).indexOf(quiz.getId());
        if (index >= 0) {
            problemContext.setQuiz(index, quiz);
        }
        return index;
    }

    private static List<Integer> missingQuizIndexes(ProblemContext problemContext, int quizIndex) {
        List<Integer> indexes = new ArrayList<>();
        // Example: with 25 quizzes, quizIndex 20 checks indexes 20 to 24 and quizIndex 3 checks 3
        // to 12; a negative quizIndex is treated as 0.
        int end = Math.min(problemContext.getQuizTotalCount(), Math.max(quizIndex, 0) + PAGE_SIZE);
        for (int i = Math.max(quizIndex, 0); i < end; i++) {
            if (problemContext.getQuiz(positionOf(problemContext, i)) == null) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    static int positionOf(ProblemContext problemContext, int index) {
        // Linear scan over the displayed positions, so each call costs up to getCurrentQuizCount
        // lookups; -1 when the index is not displayed.
        for (int position = 0; position < problemContext.getCurrentQuizCount(); position++) {
            if (problemContext.getQuizIndexByPosition(position) == index) {
                return position;
            }
        }
        return -1;
    }

    private static List<String> idsOf(MeasureProblemConfig config, List<Integer> indexes) {
        List<String> quizIds = ExamPaperManager.getQuizIds(config);
        List<String> ids = new ArrayList<>();
        for (int index : indexes) {
            // Each index must lie within the paper's id list, or get throws.
            ids.add(quizIds.get(index));
        }
        return ids;
    }
}
