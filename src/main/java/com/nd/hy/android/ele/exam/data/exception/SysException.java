/*
 * An unchecked EleExamException subtype carrying only a message.
 */
package com.nd.hy.android.ele.exam.data.exception;

public class SysException extends EleExamException {

    public SysException(String message) {
        super(message);
    }
}
