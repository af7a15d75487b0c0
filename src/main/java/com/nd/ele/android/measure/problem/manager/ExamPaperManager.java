/*
 * Lays out a paper's question ids and reports uploads and submissions. The flattened ids go into
 * the QTI or e-learning cache by paper type, and getQuizIds reads back the same cache. The other
 * answer managers therefore depend on initQuizIdAndAnswerCardInfo having run.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The paper of an answering: its questions in order, the answer card, and the submission.
 */
public final class ExamPaperManager {

    private ExamPaperManager() {
    }

    /** Lays the paper's questions, part after part, on the answer card. */
    public static void initQuizIdAndAnswerCardInfo(ProblemContext problemContext, MeasureProblemConfig config) {
        // A QTI paper prefers its own paper's parts and falls back to the config's parts when it
        // has none.
        List<Paper.PaperPart> parts = isQti(config) && config.getQtiPaper() != null
                ? config.getQtiPaper().getParts() : config.getPaperParts();
        List<String> quizIds = new ArrayList<>();
        if (parts != null) {
            // Parts are concatenated in order, and parts with no ids are skipped; for example,
            // parts [q1, q2] and [q3] give [q1, q2, q3] and a total count of 3. With no parts the
            // count is 0.
            for (Paper.PaperPart part : parts) {
                if (part.getQuestionIds() != null) {
                    quizIds.addAll(part.getQuestionIds());
                }
            }
        }
        if (isQti(config)) {
            QtiCacheManager.getInstance().setQuizIds(quizIds);
        } else {
            ExamCacheManager.getInstance().setQuizIds(quizIds);
        }
        problemContext.setQuizTotalCount(quizIds.size());
    }

    public static List<String> getQuizIds(MeasureProblemConfig config) {
        return isQti(config) ? QtiCacheManager.getInstance().getQuizIds() : ExamCacheManager.getInstance().getQuizIds();
    }

    /** Asks where the session's files upload; the answering goes on either way. */
    public static Observable<Boolean> getUploadInfo(MeasureProblemConfig config) {
        // The upload details are discarded; success maps to true and a failure reaches the
        // subscriber as an error.
        return ExamDataLayerHelper.INSTANCE.getProblemService().getUploadInfo(config.getExamId(), config.getSessionId())
                .map(new Func1<UploadInfo, Boolean>() {
                    @Override
                    public Boolean call(UploadInfo uploadInfo) {
                        return true;
                    }
                });
    }

    public static Observable<UserExam> submitExam(ProblemContext problemContext, MeasureProblemConfig config, boolean isAutoSubmit) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().submitExam(config.getExamId(), config.getSessionId(), isAutoSubmit);
    }

    static boolean isQti(MeasureProblemConfig config) {
        // Any type other than E_LEARNING, null included, counts as QTI.
        return config.getPaperType() != PaperType.E_LEARNING;
    }
}
