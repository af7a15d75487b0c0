package com.nd.sdp.star.starmodule.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to its listener, held weakly so a pending message
 * does not keep an activity alive.
 */
public class StarHandler extends Handler {

    public interface HandleListener {
        void handleMessage(int what, Message msg);
    }

    private final WeakReference<HandleListener> mListener;

    public StarHandler(HandleListener listener) {
        super(Looper.getMainLooper());
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandleListener listener = mListener.get();
        if (listener != null) {
            listener.handleMessage(msg.what, msg);
        }
    }
}
