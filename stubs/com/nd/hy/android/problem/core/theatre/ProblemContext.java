// Stand-in for the ND quiz-player library com.nd.hy.android.problem: the state of one answering: the quizzes, by index, the positions on the answer card,
// the user's answers and the flow's status. It plays events through its director: each event goes to the
// director off the main thread, one after another, then to the listeners on the main thread, and the director's answer is
// played next.
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProblemContext implements Serializable {

    public static final int TYPE_RESPONSE = 0;
    public static final int TYPE_SINGLE_ANALYSE = 1;
    public static final int TYPE_ALL_ANALYSE = 2;

    public interface OnEventListener {
        void onEvent(IEvent event);

        void onError(IEvent event, Throwable throwable);
    }

    private final int mProblemType;
    private int mProblemStatus;
    private final List<Quiz> mQuizzes = new ArrayList<>();
    private int[] mPositionIndexes;
    private final HashMap<Integer, Answer> mUserAnswers = new HashMap<>();
    /** Events reach the director one after another, in the order they were played. */
    private static final Scheduler EVENTS = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "problem-events");
            thread.setDaemon(true);
            return thread;
        }
    }));

    private transient DramaDirector mDirector;
    private transient OnEventListener mListener;

    public ProblemContext(int problemType) {
        mProblemType = problemType;
    }

    public boolean isNormalResponseType() {
        return mProblemType == TYPE_RESPONSE;
    }

    public boolean isSingleAnalyseType() {
        return mProblemType == TYPE_SINGLE_ANALYSE;
    }

    public int getProblemStatus() {
        return mProblemStatus;
    }

    public void setProblemStatus(int problemStatus) {
        mProblemStatus = problemStatus;
    }

    /** Sets the number of quizzes; each is null until set. */
    public void setQuizTotalCount(int count) {
        mQuizzes.clear();
        for (int i = 0; i < count; i++) {
            mQuizzes.add(null);
        }
    }

    public int getQuizTotalCount() {
        return mQuizzes.size();
    }

    public void setQuiz(int index, Quiz quiz) {
        mQuizzes.set(index, quiz);
    }

    /** The quiz at an answer-card position. */
    public Quiz getQuiz(int position) {
        int index = getQuizIndexByPosition(position);
        return index >= 0 && index < mQuizzes.size() ? mQuizzes.get(index) : null;
    }

    /** Shows only these quiz indexes on the answer card, in this order; null shows all. */
    public void setPositionIndexes(int[] indexes) {
        mPositionIndexes = indexes;
    }

    public int getCurrentQuizCount() {
        return mPositionIndexes == null ? mQuizzes.size() : mPositionIndexes.length;
    }

    public int getQuizIndexByPosition(int position) {
        if (mPositionIndexes == null) {
            return position;
        }
        return position >= 0 && position < mPositionIndexes.length ? mPositionIndexes[position] : -1;
    }

    public Answer getUserAnswer(int position) {
        return mUserAnswers.get(getQuizIndexByPosition(position));
    }

    public Answer getUserAnswer(int position, int subPosition) {
        Answer answer = getUserAnswer(position);
        if (answer != null && answer.getSubAnswerCount() > 0) {
            return subPosition >= 0 && subPosition < answer.getSubAnswerCount() ? answer.getSubAnswers().get(subPosition) : null;
        }
        return answer;
    }

    public void setUserAnswer(int position, Answer answer) {
        mUserAnswers.put(getQuizIndexByPosition(position), answer);
    }

    /** Quizzes with an answer. */
    public int getDoneCount() {
        int count = 0;
        for (Answer answer : mUserAnswers.values()) {
            if (answer != null && answer.isDone()) {
                count++;
            }
        }
        return count;
    }

    /** Quizzes whose answer was judged right. */
    public int getRightCount() {
        int count = 0;
        for (Answer answer : mUserAnswers.values()) {
            if (answer != null && Boolean.TRUE.equals(answer.getRight())) {
                count++;
            }
        }
        return count;
    }

    public void setDirector(DramaDirector director, OnEventListener listener) {
        mDirector = director;
        mListener = listener;
    }

    /** Plays the event, and then the events the director answers with. */
    public void triggerEvent(final IEvent event) {
        if (event == null || mDirector == null) {
            return;
        }
        mDirector.onEvent(this, event)
                .subscribeOn(EVENTS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IEvent>() {
                    @Override
                    public void call(IEvent next) {
                        if (next != null) {
                            if (mListener != null) {
                                mListener.onEvent(next);
                            }
                            triggerEvent(next);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onError(event, throwable);
                        }
                    }
                });
    }
}
