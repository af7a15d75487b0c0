// Stand-in for the ND quiz-player library com.nd.hy.android.problem: one quiz: its kind, content, options, standard answer and analysis, or the sub-quizzes of a group.
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mutable holder; a group is told by its type key GROUP, single choice covers SINGLE and JUDGE,
 * both false while the type is null, and getSubQuestion gives null for an index outside the
 * sub-quiz list.
 */
public class Quiz implements Serializable {

    private String mId;
    private QuizType mQuizType;
    private String mContent;
    private List<String> mOptions = new ArrayList<>();
    private List<String> mStandardAnswers = new ArrayList<>();
    private String mAnalysis;
    private double mScore;
    private List<Quiz> mSubQuizzes = new ArrayList<>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public void setQuizType(QuizType quizType) {
        mQuizType = quizType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }

    public List<String> getStandardAnswers() {
        return mStandardAnswers;
    }

    public void setStandardAnswers(List<String> standardAnswers) {
        mStandardAnswers = standardAnswers;
    }

    public String getAnalysis() {
        return mAnalysis;
    }

    public void setAnalysis(String analysis) {
        mAnalysis = analysis;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public boolean isGroup() {
        return mQuizType != null && mQuizType.getTypeKey() == QuizTypeKey.GROUP;
    }

    public boolean isSingleChoice() {
        return mQuizType != null && (mQuizType.getTypeKey() == QuizTypeKey.SINGLE || mQuizType.getTypeKey() == QuizTypeKey.JUDGE);
    }

    public List<Quiz> getSubQuizzes() {
        return mSubQuizzes;
    }

    public void setSubQuizzes(List<Quiz> subQuizzes) {
        mSubQuizzes = subQuizzes;
    }

    public int getSubQuestionCount() {
        return mSubQuizzes.size();
    }

    public Quiz getSubQuestion(int index) {
        return index >= 0 && index < mSubQuizzes.size() ? mSubQuizzes.get(index) : null;
    }
}
