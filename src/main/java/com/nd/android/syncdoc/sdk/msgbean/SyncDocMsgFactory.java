/*
 * Converts between command strings with JSON text and typed sync-doc message objects. createMsg
 * maps an incoming command to a numeric code, then parses the JSON with Gson into the matching
 * subclass, and fills session id and actor locally for some notices. The create methods build
 * outgoing messages and return null on bad input. They fill the envelope from a LinkParameter or
 * from explicit values, and stamp each message with the next number from one shared atomic
 * counter.
 */
package com.nd.android.syncdoc.sdk.msgbean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nd.android.syncdoc.sdk.LinkParameter;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.conference.bean.Conference;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SyncDocMsgFactory
{
    private static final String TAG = "SyncDocMsgFactory";
    /**
     * Shared by getSeqNo and every builder; getAndIncrement is atomic, so concurrent callers get
     * distinct numbers: the first call returns 1, the next 2.
     */
    private static AtomicLong seqProductor = new AtomicLong(1);

    /**
     * Returns the current value and advances the counter, consuming a number just as each builder
     * does.
     */
    public static long getSeqNo()
    {
        return seqProductor.getAndIncrement();
    }


    /**
     * Returns null for an unknown command, for input Gson reads as null, or for malformed JSON. A
     * null cmd throws NullPointerException from the string switch, which the catch does not cover.
     * getCmd on the result returns only what the JSON carried, since setCmd is never called here.
     */
    public static BaseSyncDocMsg createMsg(String cmd, String msg)
    {

        BaseSyncDocMsg baseMsg = null;

        // Each branch builds an anonymous TypeToken subclass so that getType() yields the target
        // class for Gson.
        TypeToken<?> token = null;
        //这边首先要构造Type,它就是传给fromJson数据的类型，理论上应该写在外层，它只需要初始化一次
        int msgType = -1;
        // msgType stays -1 for commands not listed, which lands in the default branch of the
        // second switch and is logged.
        try {
            switch (cmd) {
                case SyncDocMessageType.START_SYNC_DOC_REQUEST:
                    msgType = 1;
                    break;

                case SyncDocMessageType.PDF_PROGRESS_NOTIFY:
                    msgType = 2;
                    break;
                case SyncDocMessageType.PAGE_SYNC_REQUEST:
                    msgType = 3;
                    break;
                case SyncDocMessageType.QUERY_PAGE_RESPONSE:
                    msgType = 4;
                    break;
                case SyncDocMessageType.CNF_MEMBER_CALL_NOTIFY:
                    msgType = 5;
                    break;
                case SyncDocMessageType.CNF_MB_ADDED:
                    msgType = 6;
                    break;
                case SyncDocMessageType.CNF_MB_DELETED:
                    msgType = 7;
                    break;
                case SyncDocMessageType.CNF_SYNC_CHANGE:
                    msgType = 8;
                    break;
                case SyncDocMessageType.ADD_FILES_NOTIFY:
                    msgType = 9;
                    break;
                case SyncDocMessageType.DEL_FILES_NOTIFY:
                    msgType = 10;
                    break;
                case SyncDocMessageType.QUERY_PAGE_REQUEST:
                    msgType = 11;
                    break;
                case SyncDocMessageType.START_SYNC_DOC_RESPONSE:
                    msgType = 12;
                    break;
                case SyncDocMessageType.ACCEPT_SYNC_DOC_NOTIFY:
                    msgType = 13;
                    break;
                case SyncDocMessageType.READY_SYNC_DOC_NOTIFY:
                    msgType = 14;
                    break;
                case SyncDocMessageType.CLOSE_SYNC_DOC_REQUEST:
                    msgType = 15;
                    break;
                case SyncDocMessageType.CLOSE_SYNC_DOC_RESPONSE:
                    msgType = 16;
                    break;
                case SyncDocMessageType.EXIT_SYNC_DOC_NOTIFY:
                    msgType = 17;
                    break;
                case SyncDocMessageType.PAGE_SYNC_RESPONSE:
                    msgType = 18;
                    break;
                case SyncDocMessageType.CNF_SYNC_FINISH:
                    msgType = 19;
                    break;
                case SyncDocMessageType.CNF_PDF_TRANSFER_FAILED:
                    msgType = 20;
                    break;
                // As the last labelled case it falls into default, which only breaks, so msgType
                // stays 0.
                case SyncDocMessageType.CNF_SYNC_START:
                    msgType = 0;
                default:
                    break;
            }

            // Dispatches on the numeric code. For example, cmd "sync" gives 3, and the JSON is
            // parsed as PageSyncReq.
            switch (msgType) {
                case 1:
                // Codes 1 and 0 share one branch, so both "request" and CNF_SYNC_START parse as
                // StartSyncDocReq.
                case 0:
                {
                    token = new TypeToken<StartSyncDocReq>() {
                    };
                    // A new Gson is made per message in every branch. Gson fills fields by name,
                    // so JSON keys must match field names exactly. Absent keys leave fields null
                    // or 0, and unknown keys are ignored.
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 2: {
                    token = new TypeToken<PdfProgressNotify>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 3: {
                    token = new TypeToken<PageSyncReq>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 4: {
                    token = new TypeToken<QueryPageRsp>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 5: {
                    token = new TypeToken<CnfMemberCallNotify>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 6: {
                    token = new TypeToken<CnfMemberAdded>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                    // Gson returns null for null input or a JSON null literal; this guard keeps
                    // the setter calls below from throwing NullPointerException.
                    if (baseMsg == null)
                        break;
                    // Reads the current link parameters from the manager singleton; when there are
                    // none, sessionid keeps whatever the JSON supplied.
                    LinkParameter linkParameter = _SyncDocManager.instance.getSyncDocLink().getLinkParameter();
                    //服务器未返回，需要本地补充
                    if (linkParameter != null)
                        baseMsg.setSessionid(linkParameter.getSessionid());
                    // Overwrites any parsed actor with the fixed string "empty"; codes 7, 9, 10
                    // and 20 do the same.
                    baseMsg.setActor("empty");
                }
                break;
                case 7: {
                    token = new TypeToken<CnfMemberDeleted>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                    if (baseMsg == null)
                        break;

                    LinkParameter linkParameter = _SyncDocManager.instance.getSyncDocLink().getLinkParameter();
                    //服务器未返回，需要本地补充
                    if (linkParameter != null)
                        baseMsg.setSessionid(linkParameter.getSessionid());
                    baseMsg.setActor("empty");
                }
                break;
                case 8: {
                    token = new TypeToken<CnfSyncChange>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                case 9:
                // Codes 9 and 10 both parse as AddOrDelFilesNotify, so telling add from delete
                // afterwards depends on the cmd key in the JSON.
                case 10: {
                    token = new TypeToken<AddOrDelFilesNotify>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                    if (baseMsg == null)
                        break;

                    LinkParameter linkParameter = _SyncDocManager.instance.getSyncDocLink().getLinkParameter();
                    //服务器未返回，需要本地补充
                    if (linkParameter != null)
                        baseMsg.setSessionid(linkParameter.getSessionid());
                    baseMsg.setActor("empty");
                }
                break;


                case 11: {
                    token = new TypeToken<QueryPageReq>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;
                // These commands carry only envelope fields, so they parse into the base class and
                // any other JSON keys are dropped.
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                {
                    token = new TypeToken<BaseSyncDocMsg>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                }
                break;

                case 20:
                {
                    // Code 20 parses into PdfTranserfailed, then gets the same local session and
                    // actor fill as codes 6, 7, 9 and 10.
                    token = new TypeToken<PdfTranserfailed>() {
                    };
                    final Gson gson = new Gson();
                    baseMsg = gson.fromJson(msg, token.getType());
                    if (baseMsg == null)
                        break;

                    LinkParameter linkParameter = _SyncDocManager.instance.getSyncDocLink().getLinkParameter();
                    //服务器未返回，需要本地补充
                    if (linkParameter != null)
                        baseMsg.setSessionid(linkParameter.getSessionid());
                    baseMsg.setActor("empty");
                }
                break;
                default:
                    // Reached for msgType -1; baseMsg stays null.
                    Log.d(TAG, "createMsg receive unknow msg:" + cmd);
                    break;
            }
        }
        catch (JsonSyntaxException e) {
            // A JsonSyntaxException is thrown before any assignment, so after this print the
            // method returns null.
            e.printStackTrace();
        }
        return baseMsg;
    }

    /**
     * Builds an outgoing message whose payload comes from the link parameters. The page-query and
     * page-sync commands get page and dentry data, and a set of control commands get a bare
     * envelope. Any other cmd returns null after a log line.
     */
    public static BaseSyncDocMsg createCommonMsg(String cmd,String selfUid,LinkParameter linkParameter)
    {
        BaseSyncDocMsg baseMsg = null;
        // Any empty or null argument returns null before a message type is chosen.
        if (StringUtils.isEmpty(cmd) || StringUtils.isEmpty(selfUid) || linkParameter==null)
        {
            Log.d(TAG,"createCommonMsg parameter error");
            return baseMsg;
        }
        switch (cmd)
        {
            case SyncDocMessageType.QUERY_PAGE_REQUEST:
                baseMsg = new QueryPageReq(linkParameter.getFileDentryId());
                break;
            case SyncDocMessageType.QUERY_PAGE_RESPONSE:
                {
                    // The current page becomes text by concatenation, so page 5 is sent as "5",
                    // which getIntPage parses back to 5.
                    baseMsg = new QueryPageRsp(""+ linkParameter.getCurrentPage(),linkParameter.getFileDentryId());
                    break;
                }

            case SyncDocMessageType.PAGE_SYNC_REQUEST:
                {
                    baseMsg = new PageSyncReq(""+ linkParameter.getCurrentPage(),linkParameter.getFileDentryId());
                    break;
                }
            // These control commands get a plain base message holding only the envelope filled
            // below.
            case SyncDocMessageType.PAGE_SYNC_RESPONSE:
            case SyncDocMessageType.CLOSE_SYNC_DOC_RESPONSE:
            case SyncDocMessageType.CLOSE_SYNC_DOC_REQUEST:
            case SyncDocMessageType.READY_SYNC_DOC_NOTIFY:
            case SyncDocMessageType.START_SYNC_DOC_RESPONSE:
            case SyncDocMessageType.EXIT_SYNC_DOC_NOTIFY:
            case SyncDocMessageType.ACCEPT_SYNC_DOC_NOTIFY:
                baseMsg = new BaseSyncDocMsg();
                break;
            default:
                Log.d(TAG,"createMsg error cmd:"+cmd);
                break;
        }

        // Each recognised command gets the full envelope from linkParameter, with actor set to
        // selfUid and cmd to the requested command.
        if (baseMsg!=null)
        {
            baseMsg.setConvid(linkParameter.getConversationId());
            baseMsg.setActor(selfUid);
            baseMsg.setCmd(cmd);
            baseMsg.setSessionid(linkParameter.getSessionid());
            baseMsg.setOrganizer(linkParameter.getOrganizer());
            baseMsg.setConferenceid(linkParameter.getConf_Id());
            // Draws on the same counter as getSeqNo, so numbers from both paths do not repeat.
            baseMsg.setSeqno(seqProductor.getAndIncrement());
        }

        return baseMsg;
    }

    //第一次同步pdf的请求
    public static StartSyncDocReq createStartSyncMsg(String selfUid, String convid,
                                                     String dentryid, String md5,String fileName,String gid,String conf_id,String sessionid)
    {
        // Six string arguments are validated; conf_id and sessionid are not checked, so a null
        // conf_id passes straight into the message.
        StartSyncDocReq baseMsg = null;
        if (StringUtils.isEmpty(selfUid) || StringUtils.isEmpty(convid)
           || StringUtils.isEmpty(dentryid) || StringUtils.isEmpty(md5)
           || StringUtils.isEmpty(fileName) || StringUtils.isEmpty(gid))
        {
            Log.d(TAG,"createStartSyncMsg parameter error");
            return null;
        }

        baseMsg = new StartSyncDocReq(dentryid,md5,fileName,gid);
        baseMsg.setConvid(convid);
        baseMsg.setActor(selfUid);
        baseMsg.setCmd(SyncDocMessageType.START_SYNC_DOC_REQUEST);
        // Only null creates a new random session id; any non-null value is used as given.
        if (sessionid == null)
        {
            baseMsg.setSessionid(UUID.randomUUID().toString());
        }else
        {
            baseMsg.setSessionid(sessionid);
        }
        // The sender of the start request is recorded as organizer as well as actor.
        baseMsg.setOrganizer(selfUid);
        baseMsg.setConferenceid(conf_id);
        baseMsg.setSeqno(seqProductor.getAndIncrement());

        return baseMsg;
    }

    //同步pdf下载的进度
    public static PdfProgressNotify createpdfProgressMsg(String selfUid, LinkParameter linkParameter, int progress, String dentryid)
    {
        // progress is not range-checked. Apart from actor and cmd, the envelope comes entirely
        // from linkParameter.
        PdfProgressNotify baseMsg = null;
        if (StringUtils.isEmpty(selfUid) || linkParameter == null
                || StringUtils.isEmpty(dentryid))
        {
            Log.d(TAG,"createpdfProgressMsg parameter error");
            return null;
        }

        baseMsg = new PdfProgressNotify(progress,dentryid);
        baseMsg.setConvid(linkParameter.getConversationId());
        baseMsg.setActor(selfUid);
        baseMsg.setCmd(SyncDocMessageType.PDF_PROGRESS_NOTIFY);
        baseMsg.setSessionid(linkParameter.getSessionid());
        baseMsg.setOrganizer(linkParameter.getOrganizer());
        baseMsg.setConferenceid(linkParameter.getConf_Id());
        baseMsg.setSeqno(seqProductor.getAndIncrement());

        return baseMsg;
    }

    //cnf member call notify
    public static CnfMemberCallNotify cnfMemberCallNotify(String selfUid, LinkParameter linkParameter, String src,
                                                          String dst, String type, Conference conference)
    {
        // selfUid is not validated here; src, dst, type and conference are.
        CnfMemberCallNotify cmCallNotify = null;

        if (StringUtils.isEmpty(src) || StringUtils.isEmpty(dst)
            || StringUtils.isEmpty(type) || conference==null)
        {
            Log.d(TAG,"CnfMemberCallNotify parameter error");
            return null;
        }

        // The conference id always comes from conference, even when linkParameter is given.
        String conf_id = conference.getConference_id();
        if (conf_id == null)
        {
            Log.d(TAG,"createStartSyncMsg conf_id is null");
            return null;
        }


        String cid;
        String gid;
        // With link parameters present, conversation id and gid come from them, otherwise from the
        // conference; either way both must be non-empty.
        if (linkParameter!=null)
        {
            cid = linkParameter.getConversationId();
            gid = linkParameter.getGid();
        }else
        {
            cid = conference.getConvid();
            gid = conference.getGid();
        }
        if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(gid))
        {
            Log.d(TAG,"CnfMemberCallNotify parameter cid,gid error");
            return null;
        }


        cmCallNotify = new CnfMemberCallNotify(gid, src, dst, type);
        cmCallNotify.setConvid(cid);
        cmCallNotify.setActor(selfUid);
        cmCallNotify.setCmd(SyncDocMessageType.CNF_MEMBER_CALL_NOTIFY);
        // Session id follows the same source choice: the link's id when present, otherwise a new
        // random UUID.
        if (linkParameter == null)
        {
            cmCallNotify.setSessionid(UUID.randomUUID().toString());
        }else
        {
            cmCallNotify.setSessionid(linkParameter.getSessionid());
        }
        // Organizer is set to selfUid regardless of any organizer in the link parameters.
        cmCallNotify.setOrganizer(selfUid);
        cmCallNotify.setConferenceid(conf_id);
        cmCallNotify.setSeqno(seqProductor.getAndIncrement());

        return cmCallNotify;
    }



    //增加或删除文件
    public static AddOrDelFilesNotify createAddorDelFilesNtyMsg(String selfUid,boolean isAddMsg, ArrayList<CnfMsgFileInfo> files
                                                                 ,String conf_id,String conv_id)
    {
        // Only the file list is checked: a null or empty list returns null, while selfUid, conf_id
        // and conv_id may be null.
        AddOrDelFilesNotify baseMsg = null;
        if (files == null || files.size() < 1)
        {
            Log.d(TAG,"createAddorDelFilesNtyMsg parameter error");
            return null;
        }

        // The notice copies the entries into its own list, so adding or removing items in files
        // later leaves the message unchanged.
        baseMsg = new AddOrDelFilesNotify(files);
        baseMsg.setActor(selfUid);

        if (isAddMsg)
        {
            baseMsg.setCmd(SyncDocMessageType.ADD_FILES_NOTIFY);
        }else
        {
            baseMsg.setCmd(SyncDocMessageType.DEL_FILES_NOTIFY);
        }

        // No session id or organizer is set, so both stay null in this notice.
        baseMsg.setConferenceid(conf_id);
        baseMsg.setSeqno(seqProductor.getAndIncrement());
        baseMsg.setConvid(conv_id);

        return baseMsg;
    }
}
