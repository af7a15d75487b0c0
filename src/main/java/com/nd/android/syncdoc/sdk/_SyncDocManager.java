/*
 * Single entry point of the sync SDK: one enum constant owns the call-signalling link, the
 * document-sync link, the conference-invite link, the conference server client and the vote tool.
 * init builds the three links, and setCurrentUid passes the user id to them; either call may come
 * first, because init re-applies a uid set earlier. Incoming IM text is parsed once for its cmd
 * and offered to handlers in a fixed order until one claims it. logout drops the uid and clears
 * the conference client and vote tool, and also the three links once init has run.
 */
package com.nd.android.syncdoc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.nd.android.conf.sdk.comm.ConferenceLink;
import com.nd.android.conf.sdk.comm.ICnfInviteListener;
import com.nd.android.conf.vote.VoteNetTool;
import com.nd.android.syncdoc.sdk.comm.SyncDocLink;
import com.nd.android.syncdoc.sdk.confe.ConferenceManager;
import com.nd.android.syncdoc.sdk.msgbean.AddOrDelFilesNotify;
import com.nd.android.syncdoc.sdk.observer.IInitSyncDocObserver;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.conference.bean.Conference;
import com.nd.video.utils.DebugUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步平台：持有通话信令、文档同步、会议邀请链路与会议服务器，把IM收到的消息按cmd分给它们。
 */
public enum _SyncDocManager {
    instance;

    private static final String TAG = "_SyncDocManager";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConferenceManager conferenceManager = new ConferenceManager();
    private final VoteNetTool voteNetTool = new VoteNetTool();
    private TelecomLink telecomLink;
    private SyncDocLink syncDocLink;
    private ConferenceLink conferenceLink;
    private IInitSyncDocObserver initObserver;
    /**
     * Kept as a string because the links take it that way; null before the first setCurrentUid and
     * after logout.
     */
    private String currentUid;

    public void init(Context context, IInitSyncDocObserver initObserver, ICnfInviteListener inviteListener) {
        Context app = context.getApplicationContext();
        this.initObserver = initObserver;
        telecomLink = new TelecomLink(app);
        syncDocLink = new SyncDocLink(initObserver);
        conferenceLink = new ConferenceLink(app, inviteListener);
        // A uid set before init reached no link, because the links did not exist yet; setting it
        // again here passes it on.
        if (currentUid != null) {
            setCurrentUid(Long.parseLong(currentUid));
        }
    }

    public void setCurrentUid(long uid) {
        currentUid = String.valueOf(uid);
        // The three links are created together in init, so checking one of them shows whether all
        // exist.
        if (telecomLink != null) {
            telecomLink.setCurrentUid(currentUid);
            syncDocLink.setCurrentUid(currentUid);
            conferenceLink.setCurrentUid(currentUid);
        }
    }

    public TelecomLink getTelecomLink() {
        return telecomLink;
    }

    public SyncDocLink getSyncDocLink() {
        return syncDocLink;
    }

    public ConferenceLink getConferenceLink() {
        return conferenceLink;
    }

    public ConferenceManager getConferenceManager() {
        return conferenceManager;
    }

    public VoteNetTool getVoteNetTool() {
        return voteNetTool;
    }

    /**
     * 在主线程执行
     */
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String getCmd(String msg) {
        try {
            // A missing cmd gives null; a null msg makes the JSONObject constructor throw
            // NullPointerException, which is caught along with parse errors.
            return new JSONObject(msg).optString("cmd", null);
        } catch (JSONException | NullPointerException e) {
            DebugUtils.loges(TAG, "not a json message: " + msg);
            return null;
        }
    }

    /**
     * 会话群消息：投票、会议或文档同步消息
     */
    public void onReceiveMsg(String msg) {
        String cmd = getCmd(msg);
        // A null syncDocLink means init has not run, so conferenceLink does not exist either.
        if (cmd == null || syncDocLink == null) {
            return;
        }
        // Vote messages are tried first, then conference messages; the document-sync link only
        // sees what neither claimed.
        if (!voteNetTool.onReceiveMsg(cmd, msg) && !conferenceLink.onReceiveMsg(cmd, msg)) {
            syncDocLink.onReceiveMsg(cmd, msg);
        }
    }

    /**
     * 点对点消息：通话信令或会议邀请
     */
    public void onP2PReceiveMsg(String msg) {
        String cmd = getCmd(msg);
        if (cmd == null || telecomLink == null) {
            return;
        }
        // Call signalling is tried first; anything it does not claim goes to the conference invite
        // link.
        if (!telecomLink.onReceiveMsg(cmd, msg)) {
            conferenceLink.onReceiveMsg(cmd, msg);
        }
    }

    /**
     * 会议文件增删通知，发到会议的会话
     */
    public void sendAddOrDelFilesNtf(AddOrDelFilesNotify msg) {
        Conference conference = conferenceManager.getCurConference();
        // The gid always comes from the current conference, so nothing is sent while the user is
        // in no conference.
        if (msg == null || conference == null || initObserver == null) {
            return;
        }
        initObserver.sendIMMsg(msg.getConvid(), conference.getGid(), new Gson().toJson(msg));
    }

    public void exitSyncDoc() {
        if (syncDocLink != null) {
            syncDocLink.exit();
        }
    }

    public void CommConnected() {
        // No null check, so this and CommDisconnect must only be called after init.
        telecomLink.CommConnected();
    }

    public void CommDisconnect() {
        telecomLink.CommDisconnect();
    }

    public void logout() {
        currentUid = null;
        if (telecomLink != null) {
            telecomLink.clearLinkInfo(true);
            syncDocLink.clear();
            conferenceLink.clear();
        }
        // These two exist without init, so they are cleared even when init never ran.
        conferenceManager.clear();
        voteNetTool.clear();
    }
}
