/*
 * An unchecked EleExamException subtype carrying only a message, so it can be caught apart from
 * its siblings.
 */
package com.nd.hy.android.ele.exam.data.exception;

public class NetworkException extends EleExamException {

    public NetworkException(String message) {
        super(message);
    }
}
