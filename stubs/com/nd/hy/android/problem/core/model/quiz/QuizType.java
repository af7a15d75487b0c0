// Stand-in for the ND quiz-player library com.nd.hy.android.problem: a quiz's kind and its display name.
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;

public class QuizType implements Serializable {

    private final QuizTypeKey mTypeKey;
    private final String mName;

    public QuizType(QuizTypeKey typeKey, String name) {
        mTypeKey = typeKey;
        mName = name;
    }

    public QuizTypeKey getTypeKey() {
        return mTypeKey;
    }

    public String getName() {
        return mName;
    }
}
