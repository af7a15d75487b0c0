// Stand-in for the ND quiz-player library com.nd.hy.android.problem: a failure of the answering flow.
package com.nd.hy.android.problem.core.exception;

public class ProblemException extends RuntimeException {
    public ProblemException(String message) {
        super(message);
    }
}
