/*
 * Tracks at most one joined media conference through a MediaEngine. joinConf records its uri, its
 * id and a participant list that starts with the local user, and leaveConf clears them. Create and
 * join results are posted to the main thread, while leave events go out on the calling thread. A
 * non-null confUri is what marks being in a conference.
 */
package com.nd.android.video.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.nd.android.video.sdk.event.IConfEvent;
import com.nd.android.video.sdk.model.ParticipantModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.MediaEngine;

/**
 * 媒体会议：创建、加入与离开，成员事件在主线程分发
 */
public class ConfManager {

    private final MediaEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners may register or unregister while a dispatch loop is running;
     * addIfAbsent drops duplicates.
     */
    private final CopyOnWriteArrayList<IConfEvent> listeners = new CopyOnWriteArrayList<IConfEvent>();
    private final List<ParticipantModel> participants = new ArrayList<ParticipantModel>();
    private String confUri;
    /**
     * The server conference id of the media conference joined, "-1" when none.
     */
    private String confId = "-1";

    public ConfManager(MediaEngine engine) {
        this.engine = engine;
    }

    public void creat(String name, String conferenceId, boolean isVideo, final IConfEvent.ICreatConf listener) {
        final String uri = engine.createConference(name);
        // The listener gets FAIL when the engine returned no uri, and OK otherwise.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreatConfEvent(uri == null ? MediaEngine.FAIL : MediaEngine.OK, uri, uri);
            }
        });
    }

    /**
     * @return 负数表示无法加入
     */
    public int joinConf(String uri, String conferenceId, final IConfEvent.IJoinConf listener) {
        // conferenceId must parse as an int: "42" returns 42 on a successful join, while "abc" or
        // null returns -1 before the engine is touched.
        if (uri == null || conferenceId == null) {
            return -1;
        }
        final int id;
        try {
            id = Integer.parseInt(conferenceId);
        } catch (NumberFormatException e) {
            return -1;
        }
        final int result = engine.joinConference(uri);
        // The local user becomes the first participant, in video state and with video available.
        final ParticipantModel self = result == MediaEngine.OK
                ? new ParticipantModel(engine.getUser(), engine.getUser(), ParticipantModel.STATE_VIDEO, true) : null;
        if (result == MediaEngine.OK) {
            confUri = uri;
            confId = conferenceId;
            // A new join replaces the previous participant list.
            participants.clear();
            participants.add(self);
        }
        // Conference listeners hear the self join only after the join listener, and only on
        // success.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onJoinConfEvent(result);
                if (result == MediaEngine.OK) {
                    for (IConfEvent l : listeners) {
                        l.onPartpJoinedEvent(self);
                    }
                }
            }
        });
        return result == MediaEngine.OK ? id : -1;
    }

    public void leaveConf() {
        if (confUri == null) {
            return;
        }
        // The old id is kept so that listeners learn which conference was left after the fields
        // reset.
        String left = confId;
        confUri = null;
        confId = "-1";
        participants.clear();
        for (IConfEvent l : listeners) {
            l.onLeaveConfEvent(left);
        }
    }

    public boolean isInConference() {
        return confUri != null;
    }

    public String getConfID() {
        return confId;
    }

    public List<ParticipantModel> getParticipants() {
        // Callers get a copy, so changing it does not alter the tracked list.
        return new ArrayList<ParticipantModel>(participants);
    }

    public void requestVideo(ParticipantModel participant) {
        participant.setConfState(ParticipantModel.STATE_VIDEO);
    }

    public void uninit() {
        leaveConf();
    }

    public void addConfListener(IConfEvent listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeConfListener(IConfEvent listener) {
        listeners.remove(listener);
    }
}
