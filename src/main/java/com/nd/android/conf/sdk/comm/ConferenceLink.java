/*
 * Sends and receives conference invite messages as JSON through a personal-IM event.
 * doInviteMember sends one request per user and arms a one-minute timer for each, and onReceiveMsg
 * parses incoming commands and settles those timers when answers arrive. The pending timers and
 * the answer history of the conference last invited to live in linkParameter, which is replaced
 * for a different conference and nulled by clear. Observers hear each invite as sent, received and
 * answered, with -1 for a timeout. setCurrentUid should come first, so the user is skipped when
 * inviting and their own replies from other devices are recognised.
 */
package com.nd.android.conf.sdk.comm;

import android.content.Context;

import com.google.gson.Gson;
import com.nd.android.conf.sdk.comm.bean.BaseConfMsg;
import com.nd.android.conf.sdk.comm.bean.CnfInviteResult;
import com.nd.android.conf.sdk.comm.bean.CnfSocialCmdResult;
import com.nd.android.conf.sdk.comm.bean.ConfInviteMemberReq;
import com.nd.android.conf.sdk.comm.bean.ConferenceMsgFactory;
import com.nd.android.conf.sdk.comm.bean.ConferenceMsgType;
import com.nd.android.conf.sdk.comm.observable.CnfInviteResultObservable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

import java.util.Timer;

/**
 * 会议邀请与互动消息：邀请成员、答复邀请，经IM点对点消息收发。
 */
public class ConferenceLink {

    private static final String TAG = "ConferenceLink";
    /**
     * Name of the event raised through AppFactory for every outgoing message. send puts the
     * receiver in "uid" and the JSON text in "msg".
     */
    private static final String EVENT_SEND_PERSONAL_MSG = "send_customIMMessage_personal";
    /**
     * An invite not answered in this time counts as unanswered.
     */
    static final long INVITE_TIMEOUT_MS = 60 * 1000;

    private final Context context;
    private final ICnfInviteListener inviteListener;
    /**
     * Passes invite progress to every observer added by addInviteResultObserver; clear removes
     * them all.
     */
    private final CnfInviteResultObservable inviteResultObservable = new CnfInviteResultObservable();
    private ICnfInviteRepliedListener inviteRepliedListener;
    private ICnfSocialCmdListener socialCmdListener;
    /**
     * Pending timers and answer history for the conference last invited to. It is null before any
     * invite and after clear.
     */
    private ConfLinkParameter linkParameter;
    /**
     * The user's own uid, also given to the message factory. It is null until set and after clear,
     * and the self checks below then match no one.
     */
    private String currentUid;
    /**
     * Runs the invite timeouts on its own background thread. clear replaces it because a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    public ConferenceLink(Context context, ICnfInviteListener inviteListener) {
        this.context = context;
        this.inviteListener = inviteListener;
    }

    public void setCurrentUid(String uid) {
        currentUid = uid;
        ConferenceMsgFactory.instance.setCurUid(uid);
    }

    public void setCnfInviteRepliedListener(ICnfInviteRepliedListener listener) {
        inviteRepliedListener = listener;
    }

    public void setCnfSocialCmdListener(ICnfSocialCmdListener listener) {
        socialCmdListener = listener;
    }

    public void addInviteResultObserver(ICnfInviteResultListener observer) {
        inviteResultObservable.addObserver(observer);
    }

    public void deleteInviteResultObserver(ICnfInviteResultListener observer) {
        inviteResultObservable.deleteObserver(observer);
    }

    public ConfLinkParameter getLinkParameter() {
        return linkParameter;
    }

    /**
     * 邀请成员加入会议cid
     */
    public void doInviteMember(String[] uids, int cid, String confName) {
        // The same cid reuses the existing state, so inviting more people to one conference keeps
        // earlier pending invites; a different cid starts fresh.
        if (linkParameter == null || linkParameter.getConference_id() != cid) {
            linkParameter = new ConfLinkParameter(cid);
        }
        for (String uid : uids) {
            // Null entries and the user's own uid are skipped, so inviting oneself sends nothing.
            if (uid == null || uid.equals(currentUid)) {
                continue;
            }
            ConfInviteMemberReq req = ConferenceMsgFactory.instance.createInviteMemberReq(uid, cid, confName,
                    linkParameter.sessionId, cid);
            send(uid, req);
            InviteTimerTask task = new InviteTimerTask(uid, this, cid, confName);
            // Re-inviting someone who is still pending cancels their old timer, so only the latest
            // invite can time out.
            InviteTimerTask old = linkParameter.getmInviteUsers().put(uid, task);
            if (old != null) {
                old.cancel();
            }
            // The task is stored before it is scheduled, so onInviteTimeOut, which removes by uid,
            // finds it.
            timer.schedule(task, INVITE_TIMEOUT_MS);
            inviteResultObservable.onSendInvite(uid);
        }
    }

    /**
     * 答复邀请：0 接受，1 拒绝，3 忙
     */
    public void doInviteResult(String to, String sessionid, int code, String errMsg, String confId) {
        int cid;
        try {
            // confId arrives as text. A non-numeric id is logged and nothing is sent.
            cid = Integer.parseInt(confId);
        } catch (NumberFormatException e) {
            DebugUtils.loges(TAG, "doInviteResult confId " + confId);
            return;
        }
        CnfInviteResult result = ConferenceMsgFactory.instance.createInviteResult(to, sessionid, code, errMsg, cid);
        send(to, result);
        // the user's other devices learn that the invite is answered
        if (currentUid != null && !currentUid.equals(to)) {
            // Skipped when replying to oneself, since the first send already went to that uid.
            send(currentUid, ConferenceMsgFactory.instance.createInviteResult(currentUid, sessionid, code, errMsg, cid));
        }
    }

    /**
     * Runs when a user's timer fires. It acts only if the uid is still pending, so a timeout after
     * an answer does nothing. Otherwise the history records -1 and observers get -1 with no
     * message.
     */
    void onInviteTimeOut(String uid) {
        if (linkParameter != null && linkParameter.getmInviteUsers().remove(uid) != null) {
            linkParameter.getmInviteHistory().put(uid, -1);
            inviteResultObservable.onResult(uid, -1, null);
        }
    }

    /**
     * @return false 不是会议消息
     */
    public boolean onReceiveMsg(String cmd, String msg) {
        // When the factory yields no message, false is returned and nothing else happens.
        BaseConfMsg base = ConferenceMsgFactory.instance.cretaeRcvMsg(cmd, msg);
        if (base == null) {
            return false;
        }
        switch (cmd) {
            case ConferenceMsgType.CNF_INVITE_MEMBER_REQ: {
                ConfInviteMemberReq req = (ConfInviteMemberReq) base;
                // An incoming invite is acknowledged at once with a response, which the inviter's
                // side turns into onRcvInvite, and only then is the app told.
                send(req.getFrom(), ConferenceMsgFactory.instance.createInviteMemberRsp(req.getFrom(), req.getSessionid(), req.getCid()));
                if (inviteListener != null) {
                    inviteListener.onRcvCnfInvite(req.getFrom(), req.getName(), req.getCid(), req.getConfname(), req.getSessionid());
                }
                break;
            }
            case ConferenceMsgType.CNF_INVITE_MEMBER_RSP:
                inviteResultObservable.onRcvInvite(base.getFrom());
                break;
            case ConferenceMsgType.CNF_INVITE_RESULT: {
                CnfInviteResult result = (CnfInviteResult) base;
                if (result.getFrom() != null && result.getFrom().equals(currentUid)) {
                    // answered on another device of this user
                    if (inviteRepliedListener != null) {
                        inviteRepliedListener.onReplied(result.getCode());
                    }
                } else {
                    if (linkParameter != null) {
                        // An answer cancels that user's pending timer. If the timer has already
                        // fired, the answer is still recorded and reported, replacing the -1 in
                        // the history.
                        InviteTimerTask task = linkParameter.getmInviteUsers().remove(result.getFrom());
                        if (task != null) {
                            task.cancel();
                        }
                        linkParameter.getmInviteHistory().put(result.getFrom(), result.getCode());
                    }
                    inviteResultObservable.onResult(result.getFrom(), result.getCode(), result.getError_msg());
                }
                break;
            }
            case ConferenceMsgType.CNF_SOCIAL_ACTION_NTF: {
                CnfSocialCmdResult social = (CnfSocialCmdResult) base;
                // Actions whose sender is the current user are not passed on; with no current uid,
                // every action is passed on.
                if (socialCmdListener != null && (currentUid == null || !currentUid.equals(social.getFrom()))) {
                    socialCmdListener.onRcvCnfSocialCmd(social.getFrom(), social.getFromtype(), social.getSeqno(), social.getAction());
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Each message is serialised with Gson, so its field names become the keys in the sent JSON.
     */
    private void send(String uid, BaseConfMsg msg) {
        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("uid", uid);
        map.put("msg", new Gson().toJson(msg));
        AppFactory.instance().triggerEvent(context, EVENT_SEND_PERSONAL_MSG, map);
    }

    public void clear() {
        // Cancelling drops every pending invite timer, and a fresh Timer lets later invites be
        // scheduled.
        timer.cancel();
        timer = new Timer();
        linkParameter = null;
        currentUid = null;
        inviteResultObservable.deleteObservers();
    }
}
