// Stand-in for the ND platform library com.nd.android.smartcan.network: a request that could not be performed.
package com.nd.android.smartcan.network.exception;

public class PerformException extends Exception {

    public PerformException(String message, Throwable cause) {
        super(message, cause);
    }
}
