/*
 * Turns what the caller has (a started session, an exam's detail, a finished session or a video
 * exercise) into a MeasureProblemConfig through its builder. The session form copies the paper
 * and, for QTI papers, also wraps the paper's id and parts in a QtiPaper. The detail and
 * all-analysis forms leave the paper out and set the need-prepare-info flag instead. paperType
 * decides between QTI and e-learning from the session's paper location and is used by every form
 * built from a session or a detail.
 */
package com.nd.ele.android.measure.problem.provider;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;

/**
 * Builds the answering configuration from what the calling page has.
 */
public final class MeasureProblemConfigHelper {

    private MeasureProblemConfigHelper() {
    }

    /** From a started or prepared session, with its paper. */
    public static MeasureProblemConfig create(UserExam userExam, MeasureType measureType, MeasureProblemType problemType,
                                              String customData, Class<?> resultActivityClass, String resultPageBaseCmp) {
        // Delegates with isReceiverProgress false.
        return create(userExam, measureType, problemType, customData, resultActivityClass, resultPageBaseCmp, false);
    }

    public static MeasureProblemConfig create(UserExam userExam, MeasureType measureType, MeasureProblemType problemType,
                                              String customData, Class<?> resultActivityClass, String resultPageBaseCmp,
                                              boolean isReceiverProgress) {
        // Session data may be null: the paper type is then QTI and the finish time 0.
        UserExamData data = userExam.getUserExamData();
        PaperType paperType = paperType(data);
        Paper paper = userExam.getPaper();
        QtiPaper qtiPaper = null;
        // A QtiPaper is made only when the paper is QTI and present; it takes the paper's id and
        // parts.
        if (paperType == PaperType.QTI && paper != null) {
            qtiPaper = new QtiPaper();
            qtiPaper.setId(paper.getId());
            qtiPaper.setParts(paper.getParts());
        }
        return new MeasureProblemConfig.Builder()
                .setExamId(userExam.getExamId())
                .setSessionId(userExam.getSessionId())
                .setExamName(userExam.getName())
                .setPaperId(paper == null ? null : paper.getId())
                .setPaperParts(paper == null ? null : paper.getParts())
                .setQtiPaper(qtiPaper)
                .setPaperType(paperType)
                .setMeasureType(measureType)
                .setMeasureProblemType(problemType)
                .setExamDurationSecond(userExam.getDuration())
                .setUserFinishTime(data == null ? 0 : DateUtil.formatLong(data.getFinishTime()))
                .setCustomData(customData)
                .setMeasureResultActivityClass(resultActivityClass)
                .setResultPageBaseCmp(resultPageBaseCmp)
                .setReceiverProgress(isReceiverProgress)
                .setUserExam(userExam)
                .build();
    }

    /** From the exam's detail on its preparation page; the session and its paper are read when answering starts. */
    public static MeasureProblemConfig create(ExamDetail examDetail, MeasureType measureType, MeasureProblemType problemType,
                                              String customData, Class<?> resultActivityClass) {
        // Delegates with isReceiverProgress false.
        return create(examDetail, measureType, problemType, customData, resultActivityClass, false);
    }

    public static MeasureProblemConfig create(ExamDetail examDetail, MeasureType measureType, MeasureProblemType problemType,
                                              String customData, Class<?> resultActivityClass, boolean isReceiverProgress) {
        // Unlike the session form, no paper, paper id, finish time, result page or UserExam is set
        // here.
        return new MeasureProblemConfig.Builder()
                .setExamId(examDetail.getExamId())
                .setSessionId(examDetail.getSessionId())
                .setExamName(examDetail.getName())
                .setPaperType(paperType(examDetail.getUserExamData()))
                .setMeasureType(measureType)
                .setMeasureProblemType(problemType)
                .setExamDurationSecond(examDetail.getDuration())
                .setCustomData(customData)
                .setMeasureResultActivityClass(resultActivityClass)
                .setReceiverProgress(isReceiverProgress)
                .setNeedGetPrepareInfo(true)
                .build();
    }

    /** The analysis of all questions of a finished session. */
    public static MeasureProblemConfig createByAllAnalyse(UserExam userExam, MeasureType measureType) {
        // Only the identity, paper type and ALL_ANALYSE type are set; there is no custom data,
        // result page, duration or receiver-progress flag.
        return new MeasureProblemConfig.Builder()
                .setExamId(userExam.getExamId())
                .setSessionId(userExam.getSessionId())
                .setExamName(userExam.getName())
                .setPaperType(paperType(userExam.getUserExamData()))
                .setMeasureType(measureType)
                .setMeasureProblemType(MeasureProblemType.ALL_ANALYSE)
                .setNeedGetPrepareInfo(true)
                .build();
    }

    /** A video exercise, answered from its question file. */
    public static MeasureProblemConfig create(VideoProblemConfig videoProblemConfig) {
        // No exam, session or paper is set. The director that plays this config is chosen by the
        // mode passed to ProblemActivity, not by anything in the config.
        return new MeasureProblemConfig.Builder()
                .setVideoProblemConfig(videoProblemConfig)
                .setCustomData(videoProblemConfig.getCustomData())
                .setMeasureType(MeasureType.EXERCISE)
                .setMeasureProblemType(MeasureProblemType.NORMAL_RESPONSE)
                .setForbidUpload(true)
                .build();
    }

    /** Paper location 4 is the QTI platform, as is a session not known yet. */
    static PaperType paperType(UserExamData data) {
        // Location 0 is taken as QTI as well. Example: location 1 gives E_LEARNING, as does any
        // location other than 0 and 4.
        return data == null || data.getPaperLocation() == 0 || data.getPaperLocation() == 4 ? PaperType.QTI : PaperType.E_LEARNING;
    }
}
