// Stand-in for the ND quiz-player library com.nd.hy.android.problem: an event about one quiz, its position under "problem.core.QUIZ_POSITION".
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

public class QuizEvent extends FlowEvent {

    private QuizEvent(String name, Bundle data) {
        super(name, data);
    }

    public static QuizEvent create(String name, int quizPosition) {
        Bundle data = new Bundle();
        data.putInt("problem.core.QUIZ_POSITION", quizPosition);
        return new QuizEvent(name, data);
    }

    public static QuizEvent create(String name, Bundle data) {
        return new QuizEvent(name, data);
    }
}
