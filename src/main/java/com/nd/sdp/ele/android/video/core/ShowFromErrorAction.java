/*
 * Adapts OnShowFromErrorListener.onShowFromError to RxJava's Action1, so each listener passed in
 * is notified; create returns one shared instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;

import rx.functions.Action1;

final class ShowFromErrorAction implements Action1 {
    private static final ShowFromErrorAction instance = new ShowFromErrorAction();

    private ShowFromErrorAction() {
    }

    public static Action1 create() {
        return instance;
    }

    /**
     * Fails with ClassCastException if the argument is not an OnShowFromErrorListener.
     */
    public void call(Object listener) {
        ((OnShowFromErrorListener) listener).onShowFromError();
    }
}
