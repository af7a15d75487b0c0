/*
 * Single enum instance that builds outgoing conference messages and parses incoming ones. Each
 * builder stamps its message with the current user id from setCurUid and a sequence number from
 * one shared atomic counter. setCurUid must therefore run before any builder, or the from field is
 * null. Incoming JSON is routed by its cmd string to a Gson parse into the matching subclass.
 */
package com.nd.android.conf.sdk.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.video.utils.DebugUtils;

import java.util.concurrent.atomic.AtomicLong;

public enum ConferenceMsgFactory {
    instance;

    private final String TAG = "ConferenceMsgFactory";
    /**
     * The BaseConfMsg constructor writes this sender type into every message built locally.
     */
    public final int  SELF_TYPE = 1;

    /**
     * getAndIncrement returns the current value and then adds one atomically. The first call
     * yields 1, the next yields 2, and no two threads ever get the same number while the process
     * runs.
     */
    public long getSeqNo(){
        return  seqProductor.getAndIncrement();
    }

    private AtomicLong seqProductor;

    ConferenceMsgFactory() {
        seqProductor = new AtomicLong(1);
    }

    private String mCurUid;
    
    public void setCurUid(String uid){
        mCurUid = uid;
    }
    
    // TODO: 采用策略模式,去掉这种重复代码
    public BaseConfMsg cretaeRcvMsg(String cmd, String msg) {
        BaseConfMsg returnConfMsg = null;

        switch (cmd) {
        case ConferenceMsgType.CNF_INVITE_MEMBER_REQ:
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<ConfInviteMemberReq>() {
            }.getType());
            break;
        case ConferenceMsgType.CNF_INVITE_MEMBER_RSP:
            // The response carries no fields beyond the header, so it is parsed as the bare base
            // class.
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<BaseConfMsg>() {
            }.getType());
            break;
        case ConferenceMsgType.CNF_INVITE_RESULT:
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<CnfInviteResult>() {}.getType());
            break;
        case ConferenceMsgType.CNF_SOCIAL_ACTION_NTF:
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<CnfSocialCmdResult>() {}.getType());
            break;
        case ConferenceMsgType.CNF_MB_ADDED:
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<CnfMemberAddResult>() {}.getType());
            break;
        case ConferenceMsgType.CNF_MB_DELETED:
            returnConfMsg = new Gson().fromJson(msg, new TypeToken<CnfMemberDeleteResult>() {}.getType());
            break;
        default:
            DebugUtils.logw(TAG, "createMsg cannot recognize msg cmd=" + cmd+",msg="+msg);
        }
        return  returnConfMsg;
    }

    /**
     * 构建 INVITE 的回复消息
     * @param to 目标 ID
     * @param sessionId 会话ID
     * @return  BaseConfMsg
     */
    public BaseConfMsg createInviteMemberRsp(String to, String sessionId,int cid) {
        return new BaseConfMsg(ConferenceMsgType.CNF_INVITE_MEMBER_RSP, instance.mCurUid, to, sessionId, instance.getSeqNo(),cid);
    }
    
    /**
     * 构建一个 INVITE 的 request，用于向一个用户发送邀请
     * @return ConfInviteMemberReq
     */
    public ConfInviteMemberReq createInviteMemberReq(String to, int conference_id, String conferenceTitle,String sessionId,int cid) {
        ConfInviteMemberReq inviteObj = new ConfInviteMemberReq(ConferenceMsgType.CNF_INVITE_MEMBER_REQ, instance.mCurUid, to, sessionId, instance.getSeqNo(),cid);
        inviteObj.setCid(conference_id);
        inviteObj.setConfname(conferenceTitle);
        // The current user's nickname is looked up in NameCache so the receiver can show who sent
        // the invite.
        String curName = NameCache.instance.getUserNickName(mCurUid);
        
        inviteObj.setName(curName);
        return  inviteObj;
    }
    
    /**
     * Builds the message that reports an invite outcome, carrying a numeric code and an error text
     * alongside the usual header.
     */
    public CnfInviteResult createInviteResult(String to,String sessionId,int code,String error_msg,int cid) {
        CnfInviteResult inviteResultObj = new CnfInviteResult(ConferenceMsgType.CNF_INVITE_RESULT, instance.mCurUid, to, sessionId, instance.getSeqNo(),cid);
        inviteResultObj.setCode(code);
        inviteResultObj.setError_msg(error_msg);
        return  inviteResultObj;
    }
}
