// Stand-in for the ND platform library com.nd.smartcan.frame: the error a data access call throws, with the HTTP status when a server answered.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {

    private final int mStatus;

    public DaoException(String message) {
        this(0, message);
    }

    public DaoException(int status, String message) {
        super(message);
        mStatus = status;
    }

    /** The HTTP status of the answer, 0 when no server answered. */
    public int getStatus() {
        return mStatus;
    }
}
