/*
 * Signals a failed SDK login; its message is always E_LOGIN_FAIL.
 */
package com.nd.video.rxcenter.exception;

public class SdkLoginFailException extends ConfSDKException{
    public SdkLoginFailException() {
        super(E_LOGIN_FAIL);
    }
}
