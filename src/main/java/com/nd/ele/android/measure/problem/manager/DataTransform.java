/*
 * Maps between the exam service's models and the quiz player's. Questions become quizzes
 * recursively, and stored answer strings become answers shaped by their quiz. Answers become
 * AnswerInfo records for keeping or sending, and a session record is refreshed from the exam
 * detail. All methods are static and keep no state.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Converts between the exam service's questions and answers and the quiz player's.
 */
public final class DataTransform {

    private DataTransform() {
    }

    /** Copies the exam's current state for the user into a session record. */
    public static void updateUserExamByExamDetail(UserExam userExam, ExamDetail examDetail) {
        userExam.setName(examDetail.getName());
        userExam.setDuration(examDetail.getDuration());
        userExam.setPassingScore(examDetail.getPassingScore());
        userExam.setRankingAble(examDetail.isRankingAble());
        userExam.setAnalysisAllowed(examDetail.isAnalysisAllowed());
        userExam.setCustomType(examDetail.getCustomType());
        userExam.setCustomId(examDetail.getCustomId());
        userExam.setExamChance(examDetail.getExamChance());
        userExam.setCurrentStatus(examDetail.getStatus());
        userExam.setCurrentAnswerAfterExamEnd(examDetail.isAnswerAfterExamEnd());
        // The finish time comes from the user's exam data and is null when the detail has none.
        userExam.setCurrentFinishTime(examDetail.getUserExamData() == null ? null : examDetail.getUserExamData().getFinishTime());
    }

    public static Quiz toQuiz(Question question) {
        Quiz quiz = new Quiz();
        quiz.setId(question.getId());
        // The service's type string is upper-cased in Locale.US so letters such as i do not change
        // under a Turkish locale. It must name a QuizTypeKey constant, or valueOf throws
        // IllegalArgumentException; the raw string is kept alongside.
        QuizTypeKey key = QuizTypeKey.valueOf(question.getType().toUpperCase(Locale.US));
        quiz.setQuizType(new QuizType(key, question.getType()));
        quiz.setContent(question.getContent());
        quiz.setScore(question.getScore());
        quiz.setAnalysis(question.getAnalysis());
        // Options and standard answers are only set when present, leaving the Quiz defaults
        // otherwise.
        if (question.getOptions() != null) {
            quiz.setOptions(question.getOptions());
        }
        if (question.getAnswers() != null) {
            quiz.setStandardAnswers(question.getAnswers());
        }
        if (question.getSubQuestions() != null) {
            List<Quiz> subQuizzes = new ArrayList<>();
            // Sub-questions convert by this same method, so groups nest to any depth.
            for (Question sub : question.getSubQuestions()) {
                subQuizzes.add(toQuiz(sub));
            }
            quiz.setSubQuizzes(subQuizzes);
        }
        return quiz;
    }

    /** The answer of a quiz from its stored sub-answers (a choice is stored as its letters, "AC"). */
    public static Answer toAnswer(Quiz quiz, List<String> subAnswerInfos) {
        // A null quiz gives an answer with no type and is treated as single.
        Answer answer = new Answer(quiz == null ? null : quiz.getQuizType());
        // A group gets one sub-answer per sub-quiz, each built from a one-element slice of the
        // list; for example, three sub-quizzes and ["A", "B"] give sub-answers A, B and an empty
        // one.
        if (quiz != null && quiz.isGroup()) {
            for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                answer.getSubAnswers().add(toAnswer(quiz.getSubQuestion(i),
                        i < subAnswerInfos.size() ? subAnswerInfos.subList(i, i + 1) : new ArrayList<String>()));
            }
        } else if (!subAnswerInfos.isEmpty() && subAnswerInfos.get(0) != null) {
            // A single quiz uses only the first string; an empty list or a null first entry leaves
            // the answer empty. The list itself must not be null.
            answer.setContents(new ArrayList<>(Arrays.asList(subAnswerInfos.get(0))));
        }
        return answer;
    }

    /** The answer to keep and send: one entry for a single quiz, one per sub-quiz for a group. */
    public static AnswerInfo toAnswerInfo(MeasureProblemConfig config, String quizId, Answer answer) {
        AnswerInfo info = new AnswerInfo();
        info.setExamId(config.getExamId());
        info.setSessionId(config.getSessionId());
        info.setQuestionId(quizId);
        // The choice follows the answer's sub-answer count, not the quiz type. For example,
        // sub-answers A and B give two entries, which toAnswer later splits back one per sub-quiz.
        if (answer.getSubAnswerCount() > 0) {
            for (Answer sub : answer.getSubAnswers()) {
                info.addSubAnswerInfo(sub.getContentTrimStr());
            }
        } else {
            info.addSubAnswerInfo(answer.getContentTrimStr());
        }
        return info;
    }
}
