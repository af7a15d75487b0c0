/*
 * An unchecked EleExamException subtype that carries only a message.
 */
package com.nd.hy.android.ele.exam.data.exception;

public class EleExamBizException extends EleExamException {

    public EleExamBizException(String message) {
        super(message);
    }
}
