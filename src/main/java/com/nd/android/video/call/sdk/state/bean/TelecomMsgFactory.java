/*
 * Builds and parses the peer-to-peer call signalling messages. createMsg turns incoming JSON into
 * the matching bean by command name. Outgoing messages are filled from static sender state set by
 * setSelfUid plus the link's parameters, and each one takes the next number from a shared sequence
 * counter. setSelfUid must run before any create method, since every outgoing message copies
 * selfUid and requests and accept notices also copy selfCallId.
 */
package com.nd.android.video.call.sdk.state.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.db.dao.ConfTelephoneCacheDao;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.video.utils.DebugUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 *
 * <p>Description: 点对点消息创建工厂</p>
 *
 */
public class TelecomMsgFactory {

    private final static String TAG = "TelecomMsgFactory";
    //seq生成
    private static AtomicLong seqProductor = new AtomicLong(1);
    //自己的uid
    private static String selfUid;
    //call 默认为uid
    private static String selfCallId;

    /**
     * The counter starts at 1 and getAndIncrement hands out 1, 2, 3 ... atomically, so concurrent
     * callers never get the same number; the sequence is shared by every message kind.
     */
    public static long getSeqNo() {
        return seqProductor.getAndIncrement();
    }

    public static void setSelfUid(String uid){
        selfUid = uid;
        // The call id is looked up in the local cache by uid with the "android" platform; when no
        // row exists it falls back to the uid itself, e.g. uid "A" with no cache entry gives
        // selfCallId "A".
        ConfTelephoneCache item = ConfTelephoneCacheDao.queryItemByCallID(selfUid, "android");
        selfCallId = item != null ? item.getUserNum() : uid;
    }

    //创建消息的工厂方法
    public static TeleP2PBaseMsg createMsg(String cmd, String msg)
    {
        Gson gson = new Gson();
        TeleP2PBaseMsg baseMsg = null;
        // Switching on a String throws NullPointerException when cmd is null; an unknown cmd only
        // logs and returns null, so callers must check the result.
        switch (cmd)
        {
            case TelecomMsgType.TELE_P2P_CALL_REQ:
            {
                baseMsg = gson.fromJson(msg,new TypeToken<TeleP2PCallReq>(){}.getType());
                break;
            }

            case TelecomMsgType.TELE_P2P_CALL_RSP:
            {
                baseMsg = gson.fromJson(msg,new TypeToken<TeleP2PCallRsp>(){}.getType());
                break;
            }

            case TelecomMsgType.TELE_P2P_CALL_ACCEPT_NTF:
            {
                baseMsg = gson.fromJson(msg,new TypeToken<TeleP2PCallAcceptNtf>(){}.getType());
                break;
            }

            case TelecomMsgType.TELE_P2P_CALL_SUCCESS_NTF:
            {
                // The success notice has no dedicated bean and is parsed into the base type, so
                // any extra JSON fields are dropped by Gson.
                baseMsg = gson.fromJson(msg,new TypeToken<TeleP2PBaseMsg>(){}.getType());
                break;
            }

            case TelecomMsgType.TELE_P2P_CALL_DISC_NTF:
            {
                baseMsg = gson.fromJson(msg,new TypeToken<TeleP2PCallDiscNtf>(){}.getType());
                break;
            }

            default:
                DebugUtils.loges(TAG,"createMsg cannot recognize msg");
                break;
        }

        return baseMsg;
    }

    public static TeleP2PCallReq createCallReq(int type, String call, String sessionId)
    {
        TeleP2PCallReq teleP2PCallReq = new TeleP2PCallReq();
        teleP2PCallReq.cmd = TelecomMsgType.TELE_P2P_CALL_REQ;
        // A call request names the callee through call rather than to, which stays null; name is
        // the caller's nickname from the name cache.
        teleP2PCallReq.from = new TeleUser(selfUid);
        teleP2PCallReq.sessionid = sessionId;
        teleP2PCallReq.seqno = getSeqNo();
        teleP2PCallReq.callid = selfCallId;
        teleP2PCallReq.type = type;
        teleP2PCallReq.call = call;
        teleP2PCallReq.name = NameCache.instance.getUserNickName(selfUid);
        return teleP2PCallReq;
    }

    public static TeleP2PCallRsp createCallRsp(TeleUser teleUser, String sessionID, int code)
    {
        TeleP2PCallRsp teleP2PCallRsp = new TeleP2PCallRsp();
        teleP2PCallRsp.cmd = TelecomMsgType.TELE_P2P_CALL_RSP;
        teleP2PCallRsp.from = new TeleUser(selfUid);
        teleP2PCallRsp.to = teleUser;
        teleP2PCallRsp.sessionid = sessionID;
        teleP2PCallRsp.seqno = getSeqNo();
        // code is sent as result, the callee's answer to the request identified by sessionID.
        teleP2PCallRsp.result = code;
        return teleP2PCallRsp;
    }

    public static TeleP2PCallAcceptNtf createAcceptNtf(TelecomLink relation) {
        // Returns null when the link or its parameters are missing; otherwise the receiver and
        // session come from the link parameters and the call id from selfCallId.
        if(relation == null)
        {
            return null;
        }

        TeleLinkParameter teleLinkParameter = relation.getLinkParameter();
        if(teleLinkParameter == null)
        {
            return null;
        }

        TeleP2PCallAcceptNtf teleP2PCallAcceptNtf = new TeleP2PCallAcceptNtf();
        teleP2PCallAcceptNtf.cmd = TelecomMsgType.TELE_P2P_CALL_ACCEPT_NTF;
        teleP2PCallAcceptNtf.from = new TeleUser(selfUid);
        teleP2PCallAcceptNtf.to = teleLinkParameter.getPeerUser();
        teleP2PCallAcceptNtf.sessionid = teleLinkParameter.getSessionid();
        teleP2PCallAcceptNtf.seqno = getSeqNo();
        teleP2PCallAcceptNtf.setCallid(selfCallId);
        return  teleP2PCallAcceptNtf;
    }

    /**
     * Builds a bare message of any cmd for the current peer and session, with the same null rules
     * as createAcceptNtf.
     */
    public static TeleP2PBaseMsg createCommonMsg(TelecomLink relation, String cmd) {
        if(relation == null)
        {
            return null;
        }

        TeleLinkParameter teleLinkParameter = relation.getLinkParameter();
        if(teleLinkParameter == null)
        {
            return null;
        }

        TeleP2PBaseMsg teleP2PBaseMsg = new TeleP2PBaseMsg();
        teleP2PBaseMsg.cmd = cmd;
        teleP2PBaseMsg.from = new TeleUser(selfUid);
        teleP2PBaseMsg.to = teleLinkParameter.getPeerUser();
        teleP2PBaseMsg.sessionid = teleLinkParameter.getSessionid();
        teleP2PBaseMsg.seqno = getSeqNo();
        return teleP2PBaseMsg;
    }

    /**
     * Builds the hang-up notice for the link's peer and session with the given reason, or returns
     * null when the link or its parameters are missing.
     */
    static public TeleP2PCallDiscNtf createDictNtf(TelecomLink link, int reason)
    {
        if(link == null)
        {
            return null;
        }

        TeleLinkParameter teleLinkParameter = link.getLinkParameter();
        if(teleLinkParameter == null)
        {
            return null;
        }

        TeleP2PCallDiscNtf teleP2PCallDiscNtf = new TeleP2PCallDiscNtf();
        teleP2PCallDiscNtf.cmd = TelecomMsgType.TELE_P2P_CALL_DISC_NTF;
        teleP2PCallDiscNtf.from = new TeleUser(selfUid);
        teleP2PCallDiscNtf.to = teleLinkParameter.getPeerUser();
        teleP2PCallDiscNtf.sessionid = teleLinkParameter.getSessionid();
        teleP2PCallDiscNtf.seqno = getSeqNo();
        teleP2PCallDiscNtf.reason = reason;
        return teleP2PCallDiscNtf;
    }

}
