/*
 * Signals a failed SDK init; its message is always E_INIT_FAIL.
 */
package com.nd.video.rxcenter.exception;

public class SdkInitFailException extends ConfSDKException{
    public SdkInitFailException() {
        super(E_INIT_FAIL);
    }
}
