/*
 * Drives one document-sync session over group IM messages. The organizer calls startSyncDoc, which
 * opens a session and sends the request; on a member's side onReceiveMsg stores it as
 * pendingRequest and reports it to the host, and sendAcceptSyncDocNtf turns it into a session
 * whose organizer is the requester. After that the organizer's syncPage broadcasts page numbers
 * and members' onReceiveMsg applies them, until exit or an organizer exit notice ends the session.
 * linkParameter holds the single active session, and received messages count as in-session only
 * when their sessionid matches it.
 */
package com.nd.android.syncdoc.sdk.comm;

import com.google.gson.Gson;
import com.nd.android.syncdoc.sdk.LinkParameter;
import com.nd.android.syncdoc.sdk.comm.listener.OnJoinReadyDoneListener;
import com.nd.android.syncdoc.sdk.comm.listener.OnJoinReadyListener;
import com.nd.android.syncdoc.sdk.comm.observable.SyncDocObservable;
import com.nd.android.syncdoc.sdk.msgbean.AddOrDelFilesNotify;
import com.nd.android.syncdoc.sdk.msgbean.BaseSyncDocMsg;
import com.nd.android.syncdoc.sdk.msgbean.CnfSyncChange;
import com.nd.android.syncdoc.sdk.msgbean.PageSyncReq;
import com.nd.android.syncdoc.sdk.msgbean.StartSyncDocReq;
import com.nd.android.syncdoc.sdk.msgbean.SyncDocMessageType;
import com.nd.android.syncdoc.sdk.msgbean.SyncDocMsgFactory;
import com.nd.android.syncdoc.sdk.observer.FilesModifyData;
import com.nd.android.syncdoc.sdk.observer.IInitSyncDocObserver;
import com.nd.android.syncdoc.sdk.observer.ISyncDocObserver;
import com.nd.android.syncdoc.sdk.observer.MemberCheckResult;
import com.nd.video.utils.DebugUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 文档同步链路：组织者发起同步、参与者接受，之后页码随组织者翻页同步。消息经会话的IM群消息收发。
 */
public class SyncDocLink {

    private static final String TAG = "SyncDocLink";

    private final IInitSyncDocObserver initObserver;
    private final SyncDocObservable syncDocObservable = new SyncDocObservable();
    private final OnJoinReadyListener onJoinReadyListener = new OnJoinReadyDoneListener(this);
    /**
     * ChangedObservable is used because a plain java.util.Observable drops notifications unless
     * setChanged was called first.
     */
    private final Observable filesModifyObservable = new ChangedObservable();
    private final Observable memberPermissionObservable = new ChangedObservable();

    private String currentUid;
    private LinkParameter linkParameter;
    /**
     * The last request received, kept until it is accepted.
     */
    private StartSyncDocReq pendingRequest;

    public SyncDocLink(IInitSyncDocObserver initObserver) {
        this.initObserver = initObserver;
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    public LinkParameter getLinkParameter() {
        return linkParameter;
    }

    public ISyncDocObserver getSyncDocObserver() {
        return syncDocObservable;
    }

    public void addSyncDocObserver(ISyncDocObserver observer) {
        syncDocObservable.addObserver(observer);
    }

    public void deleteSyncDocObserver(ISyncDocObserver observer) {
        syncDocObservable.deleteObserver(observer);
    }

    public void addFilesModifyObserver(Observer observer) {
        filesModifyObservable.addObserver(observer);
    }

    public void deleteFilesModifyObserver(Observer observer) {
        filesModifyObservable.deleteObserver(observer);
    }

    public void notifyFilesModify(Object data) {
        filesModifyObservable.notifyObservers(data);
    }

    public void addMemberPermissionObserver(Observer observer) {
        memberPermissionObservable.addObserver(observer);
    }

    public void deleteMemberPermissionObserver(Observer observer) {
        memberPermissionObservable.deleteObserver(observer);
    }

    public void notifyMemberPermissionObserver(MemberCheckResult result) {
        memberPermissionObservable.notifyObservers(result);
    }

    /**
     * 组织者发起文档同步，从第0页开始
     */
    public boolean startSyncDoc(String convid, String gid, String confId, String dentryid, String md5, String fileName) {
        // The current user is the actor and so the organizer; a null result from the factory
        // returns false and leaves the current session as it was.
        StartSyncDocReq req = SyncDocMsgFactory.createStartSyncMsg(currentUid, convid, dentryid, md5, fileName, gid, confId, null);
        if (req == null) {
            return false;
        }
        // The session is set up before the request goes out, so syncPage works as soon as this
        // returns true.
        linkParameter = new LinkParameter(req.getSessionid(), convid, gid, currentUid, confId);
        linkParameter.setFile(dentryid, fileName, md5);
        linkParameter.setCurrentPage(0);
        sendMsg(req);
        return true;
    }

    /**
     * 接受同步请求，加入后查询当前页
     */
    public void sendAcceptSyncDocNtf(String filename, String dentryid, String md5, String sessionid) {
        StartSyncDocReq req = pendingRequest;
        // Only the most recent request can be accepted: an older sessionid, or a second accept of
        // the same one, finds no match and is only logged.
        if (req == null || !req.getSessionid().equals(sessionid)) {
            DebugUtils.loges(TAG, "sendAcceptSyncDocNtf no request of session " + sessionid);
            return;
        }
        pendingRequest = null;
        // The organizer is taken from the request, so this user becomes a member and syncPage will
        // ignore its calls.
        linkParameter = new LinkParameter(sessionid, req.getConvid(), req.getGid(), req.getOrganizer(), req.getConferenceid());
        linkParameter.setFile(dentryid, filename, md5);
        // linkParameter must be set before sendMsg, which takes the gid from it.
        sendMsg(SyncDocMsgFactory.createCommonMsg(SyncDocMessageType.ACCEPT_SYNC_DOC_NOTIFY, currentUid, linkParameter));
        onJoinReadyListener.doAction(linkParameter);
    }

    /**
     * 组织者翻页
     */
    public void syncPage(int page) {
        // Members cannot move the page; only the organizer of the active session broadcasts.
        if (linkParameter == null || !linkParameter.getOrganizer().equals(currentUid)) {
            return;
        }
        linkParameter.setCurrentPage(page);
        sendMsg(SyncDocMsgFactory.createCommonMsg(SyncDocMessageType.PAGE_SYNC_REQUEST, currentUid, linkParameter));
    }

    public void exit() {
        if (linkParameter != null) {
            // The notice is built from linkParameter, so it is sent before the session is dropped.
            sendMsg(SyncDocMsgFactory.createCommonMsg(SyncDocMessageType.EXIT_SYNC_DOC_NOTIFY, currentUid, linkParameter));
            linkParameter = null;
        }
        pendingRequest = null;
    }

    public void sendMsg(BaseSyncDocMsg msg) {
        if (msg == null || initObserver == null) {
            return;
        }
        // A start request carries its own gid; any other message uses the active session's gid, or
        // null when there is no session.
        String gid = linkParameter != null ? linkParameter.getGid() : null;
        if (msg instanceof StartSyncDocReq) {
            gid = ((StartSyncDocReq) msg).getGid();
        }
        initObserver.sendIMMsg(msg.getConvid(), gid, new Gson().toJson(msg));
    }

    /**
     * 处理群消息中的同步消息
     *
     * @return false 不是同步消息
     */
    public boolean onReceiveMsg(String cmd, String msg) {
        BaseSyncDocMsg base = SyncDocMsgFactory.createMsg(cmd, msg);
        if (base == null) {
            return false;
        }
        // Group messages come back to their sender; the user's own are claimed but ignored.
        if (currentUid != null && currentUid.equals(base.getActor())) {
            return true;
        }
        boolean inSession = linkParameter != null && linkParameter.getSessionid().equals(base.getSessionid());
        switch (cmd) {
            case SyncDocMessageType.START_SYNC_DOC_REQUEST:
            case SyncDocMessageType.CNF_SYNC_START:
                // A newer request replaces any pending one, so only the latest can be accepted.
                // The cast relies on the factory building a StartSyncDocReq for both cmds.
                pendingRequest = (StartSyncDocReq) base;
                if (initObserver != null) {
                    initObserver.receiveSyncDocQuest(pendingRequest);
                }
                break;
            case SyncDocMessageType.ACCEPT_SYNC_DOC_NOTIFY:
                if (inSession) {
                    syncDocObservable.UserStatusChange(base.getActor(), LinkParameter.UserLinkStatus.ONLINE, 0);
                }
                break;
            case SyncDocMessageType.QUERY_PAGE_REQUEST:
                // Only the organizer answers page queries; the reply is built from linkParameter,
                // which holds the organizer's current page.
                if (inSession && currentUid != null && currentUid.equals(linkParameter.getOrganizer())) {
                    sendMsg(SyncDocMsgFactory.createCommonMsg(SyncDocMessageType.QUERY_PAGE_RESPONSE, currentUid, linkParameter));
                }
                break;
            case SyncDocMessageType.PAGE_SYNC_REQUEST:
            case SyncDocMessageType.QUERY_PAGE_RESPONSE:
                if (inSession) {
                    // Both the organizer's page pushes and its answers to queries are read as
                    // PageSyncReq and move this member to that page.
                    int page = ((PageSyncReq) base).getIntPage();
                    linkParameter.setCurrentPage(page);
                    syncDocObservable.SyncDocPage(page);
                }
                break;
            case SyncDocMessageType.EXIT_SYNC_DOC_NOTIFY:
                if (inSession) {
                    // The organizer leaving ends the session on this side; any other member
                    // leaving is reported as an EXIT status.
                    if (base.getActor() != null && base.getActor().equals(linkParameter.getOrganizer())) {
                        linkParameter = null;
                        syncDocObservable.PeerExit(base.getActor());
                    } else {
                        syncDocObservable.UserStatusChange(base.getActor(), LinkParameter.UserLinkStatus.EXIT, 0);
                    }
                }
                break;
            case SyncDocMessageType.CNF_SYNC_CHANGE:
                // This case and the two file notices below are applied without the session check.
                syncDocObservable.switchSyncDoc(((CnfSyncChange) base).getFilename());
                break;
            case SyncDocMessageType.ADD_FILES_NOTIFY:
                // Code 1 marks added files and 2 deleted ones.
                notifyFilesModify(new FilesModifyData(1, ((AddOrDelFilesNotify) base).getFiles()));
                break;
            case SyncDocMessageType.DEL_FILES_NOTIFY:
                notifyFilesModify(new FilesModifyData(2, ((AddOrDelFilesNotify) base).getFiles()));
                break;
            default:
                break;
        }
        // Every cmd the factory recognised is claimed, even when ignored, so _SyncDocManager stops
        // routing it.
        return true;
    }

    public void clear() {
        linkParameter = null;
        pendingRequest = null;
        currentUid = null;
        // Only the sync observers are removed; file and permission observers stay registered.
        syncDocObservable.deleteObservers();
    }

    private static class ChangedObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            // notifyObservers clears the flag again, so each call here delivers once.
            setChanged();
            super.notifyObservers(data);
        }
    }
}
