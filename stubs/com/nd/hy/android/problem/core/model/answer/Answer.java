// Stand-in for the ND quiz-player library com.nd.hy.android.problem: a user's answer to a quiz (its chosen options or written text), or the sub-answers of a group.
package com.nd.hy.android.problem.core.model.answer;

import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.quiz.QuizType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Answer implements Serializable {

    private final QuizType mQuizType;
    private List<String> mContents = new ArrayList<>();
    private final List<Answer> mSubAnswers = new ArrayList<>();
    private Boolean mRight;

    public Answer(QuizType quizType) {
        mQuizType = quizType;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public List<String> getContents() {
        return mContents;
    }

    public void setContents(List<String> contents) {
        mContents = contents == null ? new ArrayList<String>() : contents;
    }

    /** The contents joined, as the answer is stored. */
    public String getContentStr() {
        return TextUtils.join("", mContents);
    }

    public String getContentTrimStr() {
        return getContentStr().trim();
    }

    public boolean isDone() {
        if (!mSubAnswers.isEmpty()) {
            for (Answer sub : mSubAnswers) {
                if (sub.isDone()) {
                    return true;
                }
            }
            return false;
        }
        return !getContentTrimStr().isEmpty();
    }

    public List<Answer> getSubAnswers() {
        return mSubAnswers;
    }

    public int getSubAnswerCount() {
        return mSubAnswers.size();
    }

    /** Whether the answer was judged right; null while not judged. */
    public Boolean getRight() {
        return mRight;
    }

    public void setRight(Boolean right) {
        mRight = right;
    }
}
