/*
 * Adapts Logger.printStackTrace to RxJava's Action1 through a single shared instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;

import rx.functions.Action1;

final class PrintStackTraceAction implements Action1 {
    private static final PrintStackTraceAction instance = new PrintStackTraceAction();

    private PrintStackTraceAction() {
    }

    public static Action1 create() {
        return instance;
    }

    /**
     * The argument must be a Throwable, or the cast throws ClassCastException.
     */
    public void call(Object throwable) {
        Logger.printStackTrace((Throwable) throwable);
    }
}
