/*
 * Reports whether an initialisation step succeeded, with an optional extra object.
 */
package com.nd.android.video.sdk.manager;

public interface IInitListener {

    enum Result {
        OK,
        FAIL
    }

    void result(Result result, Object object);
}
