/*
 * Runs at most one point-to-point call at a time over a MediaEngine, and a non-null callId marks
 * an active call. call and answer get an id from the engine and then post two steps to the main
 * thread: first the start or incoming event, then connected, which marks the call as talking and
 * fires the answer and connect events. term and didTerm clear the state and tell listeners on the
 * caller's thread. Mute and speaker go straight to the system AudioManager.
 */
package com.nd.android.video.sdk.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.video.sdk.event.ITelCallEvent;

import java.util.concurrent.CopyOnWriteArrayList;

import standin.MediaEngine;

/**
 * 点对点通话：经媒体引擎呼叫与接听，事件在主线程分发给监听者
 */
public class TelCallManager implements ITelCallManager {

    private final Context context;
    private final MediaEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<ITelCallEvent> listeners = new CopyOnWriteArrayList<ITelCallEvent>();
    private String callId;
    private String callNumber;
    /**
     * Only connected sets this, and didTerm clears it.
     */
    private boolean talking;
    /**
     * init and call set this, and answer leaves it as it was.
     */
    private boolean video;

    public TelCallManager(Context context, MediaEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    @Override
    public void init(boolean isVideo, IInitListener listener) {
        video = isVideo;
        if (listener != null) {
            listener.result(engine.getUser() != null ? IInitListener.Result.OK : IInitListener.Result.FAIL, null);
        }
    }

    @Override
    public void uninit(boolean isVideo) {
        if (callId != null) {
            term();
        }
    }

    @Override
    public boolean call(String number, String name, String peerName, boolean isVideo, String sessionId) {
        if (callId != null) {
            // an accept that comes while still calling starts the same call twice: it is already out
            return number != null && number.equals(callNumber);
        }
        final String id = engine.call(number);
        // A null id from the engine means the call was not placed, so no state changes.
        if (id == null) {
            return false;
        }
        callId = id;
        callNumber = number;
        video = isVideo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ITelCallEvent l : listeners) {
                    l.onTelCallEvent(id);
                }
                connected(id);
            }
        });
        return true;
    }

    @Override
    public void answer(String number) {
        // A second answer during an active call is ignored.
        if (callId != null) {
            return;
        }
        final String id = engine.call(number);
        if (id == null) {
            return;
        }
        callId = id;
        callNumber = number;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ITelCallEvent l : listeners) {
                    l.onIncomingEvent(id);
                }
                connected(id);
            }
        });
    }

    private void connected(String id) {
        // If the call ended or was replaced before this posted step ran, callId is null or no
        // longer matches, and nothing is announced.
        if (!id.equals(callId)) {
            return;
        }
        talking = true;
        // Every listener gets onAnswerEvent before any listener gets onConnectEvent.
        for (ITelCallEvent l : listeners) {
            l.onAnswerEvent(id);
        }
        for (ITelCallEvent l : listeners) {
            l.onConnectEvent(id);
        }
    }

    /**
     * 挂断：本方结束通话, 与 didTerm 相同
     */
    @Override
    public void term() {
        didTerm();
    }

    /**
     * 本方结束通话
     */
    @Override
    public void didTerm() {
        // The state is cleared before listeners are told, so a second call here finds no id and
        // sends nothing.
        final String id = callId;
        callId = null;
        talking = false;
        if (id != null) {
            for (ITelCallEvent l : listeners) {
                l.onDidTermEvent(id, "didTerm");
            }
        }
    }

    @Override
    public boolean isCalling() {
        return callId != null;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    private AudioManager audio() {
        // Mute and speaker are read from and written to the system AudioManager each time rather
        // than kept here.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setMute(boolean mute) {
        audio().setMicrophoneMute(mute);
    }

    @Override
    public boolean isMute() {
        return audio().isMicrophoneMute();
    }

    @Override
    public void setSpeaker(boolean on) {
        audio().setSpeakerphoneOn(on);
    }

    @Override
    public boolean isSpeaker() {
        return audio().isSpeakerphoneOn();
    }

    @Override
    public boolean isCameraAvailable() {
        return video;
    }

    @Override
    public boolean isPeerCameraAvailable() {
        // Peer video counts only when this is a video call and the call is connected.
        return video && talking;
    }

    @Override
    public void localPreview(ViewGroup parent, RelativeLayout.LayoutParams params, int index, boolean onTop) {
        addPreview(parent, params, index);
    }

    @Override
    public void remotePreview(ViewGroup parent, RelativeLayout.LayoutParams params, int index, boolean onTop) {
        addPreview(parent, params, index);
    }

    private void addPreview(ViewGroup parent, RelativeLayout.LayoutParams params, int index) {
        // The index is clamped to the child count, so index 5 in a parent with 2 children inserts
        // at 2, the end.
        parent.addView(engine.createRenderView(parent.getContext()), Math.min(index, parent.getChildCount()), params);
    }

    @Override
    public void addTelCallListener(ITelCallEvent listener) {
        // Duplicate registrations are dropped.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeTelCallListener(ITelCallEvent listener) {
        listeners.remove(listener);
    }
}
