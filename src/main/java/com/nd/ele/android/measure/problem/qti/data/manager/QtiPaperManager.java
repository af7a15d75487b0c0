/*
 * Gives the QTI flow its paper: initialization is delegated to ExamPaperManager, question ids are
 * read from the QtiCacheManager instance, and initErrorAnalysePaper limits the positions shown in
 * analysis to the quizzes not answered right.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The QTI paper of an answering.
 */
public final class QtiPaperManager {

    private QtiPaperManager() {
    }

    public static void initQuizIdAndAnswerCardInfo(ProblemContext problemContext, MeasureProblemConfig config) {
        ExamPaperManager.initQuizIdAndAnswerCardInfo(problemContext, config);
    }

    public static List<String> getQuizIds() {
        return QtiCacheManager.getInstance().getQuizIds();
    }

    /**
     * An analysis of all questions keeps the whole answer card; any other analysis shows only the
     * quizzes answered wrong.
     */
    public static void initErrorAnalysePaper(ProblemContext problemContext) {
        MeasureProblemConfig config = QtiCacheManager.getInstance().getMeasureProblemConfig();
        // A missing cached config is handled the same way as ALL_ANALYSE.
        if (config == null || config.getMeasureProblemType() == MeasureProblemType.ALL_ANALYSE) {
            problemContext.setPositionIndexes(null);
            return;
        }
        List<Integer> wrong = new ArrayList<>();
        for (int index = 0; index < problemContext.getQuizTotalCount(); index++) {
            Answer answer = problemContext.getUserAnswer(index);
            // An unanswered quiz, or one whose right flag is null or false, counts as wrong.
            // Example: four quizzes marked true, false, unanswered, true give indexes [1, 2].
            if (answer == null || !Boolean.TRUE.equals(answer.getRight())) {
                wrong.add(index);
            }
        }
        // Copied to a primitive array because setPositionIndexes takes an int[].
        int[] indexes = new int[wrong.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = wrong.get(i);
        }
        problemContext.setPositionIndexes(indexes);
    }
}
