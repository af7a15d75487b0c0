package com.nd.android.sdp.im.boxparser.library.exception;

/**
 * A box message that is not a box.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
