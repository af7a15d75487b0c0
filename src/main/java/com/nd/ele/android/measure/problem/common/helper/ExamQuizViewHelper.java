/*
 * Classifies questions from the ProblemContext as subjective or objective, and sets a touch
 * listener that hides the keyboard. Subjective means a BRIEF or BLANK type key, as decided by
 * isContainSubjectInSub. The two position-based checks apply it to a plain question or to each sub
 * of a group question. isSingleAnalyseNeedConfirmBtn separately tells whether a question comes
 * down to one single-choice item.
 */
package com.nd.ele.android.measure.problem.common.helper;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.device.KeyBoardUtil;

/**
 * exam quiz view helper.
 *
 */
public class ExamQuizViewHelper {

    /**
     * 试题或小题有主观题
     * @param problemContext
     * @param quizPosition
     * @return
     */
    public static boolean isContainSubject(ProblemContext problemContext, int quizPosition){
        boolean isContainSubject = false;
        Quiz quiz = problemContext.getQuiz(quizPosition);

        // A missing question gives false. A group question returns true at the first non-null
        // subjective sub; an empty group, or one with only objective subs, stays false.
        if (quiz != null){
            if (!quiz.isGroup()){
                isContainSubject = isContainSubjectInSub(quiz);
            }else{
                for (Quiz subQuiz : quiz.getSubQuizzes()){
                    if ( subQuiz != null){
                        if (isContainSubjectInSub(subQuiz)){
                            return true;
                        }
                    }
                }
            }
        }
        return isContainSubject;
    }

    /**
     * 试题或小题有客观题
     * @param problemContext
     * @param quizPosition
     * @return
     */
    public static boolean isContainObject(ProblemContext problemContext, int quizPosition){
        boolean isContainObject = false;
        Quiz quiz = problemContext.getQuiz(quizPosition);

        if (quiz != null){
            // Objective simply means not subjective, so a question whose type or type key is null
            // counts as objective. A group with one brief sub and one single-choice sub is true
            // here and in isContainSubject.
            if (!quiz.isGroup()){
                isContainObject = !isContainSubjectInSub(quiz);
            }else {
                for (Quiz subQuiz : quiz.getSubQuizzes()){
                    if (subQuiz!=null){
                        if (!isContainSubjectInSub(subQuiz)){
                            return true;
                        }
                    }
                }
            }
        }
        return isContainObject;
    }

    /**
     * 题目是简答或填空题
     * @param subQuiz
     * @return
     */
    public static boolean isContainSubjectInSub(Quiz subQuiz){
        QuizType subQuizType = null;
        QuizTypeKey quizTypeKey = null;

        boolean isContainSubjectInSub = false;
        if(subQuiz!=null){
            subQuizType = subQuiz.getQuizType();
            if(subQuizType!=null){
                quizTypeKey = subQuizType.getTypeKey();
                if(quizTypeKey == QuizTypeKey.BRIEF || quizTypeKey == QuizTypeKey.BLANK) {
                    isContainSubjectInSub = true;
                }
            }
        }
        return isContainSubjectInSub;
    }


    /**
     * 隐藏键盘(主要供主观题使用)
     * @param view
     */
    public static void hideSoftKeyBoard(View view){
        if (view != null){
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only when the finger lifts. Returning false leaves the touch
                    // unconsumed, so the view still handles it. The listener replaces any touch
                    // listener set on the view before.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        KeyBoardUtil.hideSoftKeyBoard(v);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 是否需要显示确定按钮
     */
    public static boolean isSingleAnalyseNeedConfirmBtn(Quiz quiz){
        boolean result = false;
        if (quiz == null) {
            return result;
        }

        // A group qualifies only when it has at most one sub and that sub, at index 0, is single
        // choice. A group of two single-choice subs gives false.
        if (quiz.isGroup()) {// 判断是组合题
            if (quiz.getSubQuestionCount() <= 1) {// 必须是单个小题
                Quiz subQuiz = quiz.getSubQuestion(0);

                if (subQuiz != null && subQuiz.isSingleChoice()) {// 是点选题
                    result = true;
                }
            }
        } else {// 组合题以外的
            if (quiz.isSingleChoice()) {//判断单选题
                result = true;
            }
        }

        return result;

    }
}
