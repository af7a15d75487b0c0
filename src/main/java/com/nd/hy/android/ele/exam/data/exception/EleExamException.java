/*
 * The unchecked base of the exam data exceptions; it carries only a message and needs no throws
 * clause.
 */
package com.nd.hy.android.ele.exam.data.exception;

public class EleExamException extends RuntimeException {

    public EleExamException(String message) {
        super(message);
    }
}
