/*
 * Writes answer and exam-start records to ExamLog. Objective answer changes are rebuilt from the
 * ProblemContext as an AnswerInfo, and subjective ones arrive already built. Both pass through
 * answerLog, which serialises the info to JSON with the shared mapper and logs it under the
 * response tag with a one-based question number.
 */
package com.nd.ele.android.measure.problem.common.helper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.log.ExamLog;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * 考试测评日志
 */
public class ExamLogHelper {

    /**
     * 获取随着本次点选操作，增量的答案日志
     * @param problemContext
     * @param event
     */
    public static void updateObjectAnswerLog(ProblemContext problemContext, IEvent event, String quizId){

        // Positions come from the event bundle. Both are needed because the whole-question answer
        // decides the layout and the sub answer supplies the new content.
        int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
        int subQuizPosition = event.getData().getInt("problem.core.SUB_QUIZ_POSITION");
        Answer quizAnswer = problemContext.getUserAnswer(quizPosition);
        Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);

        if (null != quizAnswer && null != userAnswer){
            QuizTypeKey quizTypeKey = userAnswer.getQuizType()==null? null: userAnswer.getQuizType().getTypeKey();
            // Blank and brief answers are left to updateSubjectAnswerLog, so a change to them is
            // not logged here.
            if (quizTypeKey == QuizTypeKey.BLANK || quizTypeKey == QuizTypeKey.BRIEF) {
                return;
            }

            AnswerInfo answerInfo = new AnswerInfo();
            if (quizAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
                // A group question logs one slot per sub answer, all empty except the one just
                // changed. With three subs and sub position 1, the slots are empty, the content,
                // empty.
                for (int i = 0; i < quizAnswer.getSubAnswerCount(); i++) {
                    String subAnswerStr = "";
                    if (i == subQuizPosition){
                        subAnswerStr = userAnswer.getContentStr();
                    }
                    answerInfo.addSubAnswerInfo(subAnswerStr);
                }
            } else {
                answerInfo.addSubAnswerInfo(userAnswer.getContentTrimStr());
            }

            answerInfo.setQuestionId(quizId);
            ExamLogHelper.answerLog(quizPosition, answerInfo);
        }

    }

    /**
     * 主观题生成日志
     * @param problemContext
     * @param quizPosition
     * @param answerInfo
     */
    public static void updateSubjectAnswerLog(ProblemContext problemContext, int quizPosition, AnswerInfo answerInfo){

        // Logs only when the question or one of its subs is blank or brief; objective-only
        // questions are covered by updateObjectAnswerLog.
        Answer quizAnswer = problemContext.getUserAnswer(quizPosition);
        if (null != quizAnswer){
            if (ExamQuizViewHelper.isContainSubject(problemContext,  quizPosition)){
                ExamLogHelper.answerLog(quizPosition, answerInfo);
            }
        }
    }

    /**
     * 答案日志
     * @param quizPosition
     * @param answerInfo
     */
    public static void answerLog(int quizPosition, AnswerInfo answerInfo){
        String answerJson = null;

        // If serialisation fails, answerJson stays null and the record is still written, reading
        // answerJson:null.
        try {
            answerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(answerInfo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


        StringBuffer answerLog = new StringBuffer();
        answerLog.append("quizPosi:");
        // Positions are zero-based, so position 0 is logged as quizPosi:1.
        answerLog.append(quizPosition + 1);
        answerLog.append("; ");
        answerLog.append("answerJson:");
        answerLog.append(answerJson);

        ExamLog.d("response:", answerLog.toString());

    }

    /**
     * 创建试卷
     * @param tag
     * @param examId
     * @param sessionId
     */
    public static void startExam(String tag, String examId, String sessionId){
        StringBuffer startExam = new StringBuffer();
        startExam.append("userId:");
        startExam.append(UcManager.getUserId());
        startExam.append("; ");
        startExam.append("examId:");
        startExam.append(examId);
        startExam.append("; ");
        startExam.append("sessionId:");
        startExam.append(sessionId);

        // Writes two records in order: a bare create marker, then the user, exam and session ids.
        ExamLog.d(tag, "create");//step1
        ExamLog.d(tag, startExam.toString());//step2
    }

    /**
     * 所有行为
     * @param logStr
     */
    public static void action(String logStr){
        ExamLog.d("action", logStr);
    }
}
