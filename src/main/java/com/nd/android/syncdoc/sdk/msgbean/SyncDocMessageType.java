/*
 * Wire command strings that SyncDocMsgFactory switches on, both when parsing incoming JSON and
 * when building outgoing messages. The trailing number on each constant is the msgType code that
 * createMsg assigns to it. So START_SYNC_DOC_REQUEST is 1 though listed late, and CNF_SYNC_START
 * is 0 and shares its parse path.
 */
package com.nd.android.syncdoc.sdk.msgbean;

public class SyncDocMessageType
{

    /**
     * These must remain compile-time constant strings because they serve as case labels; giving
     * two constants the same value would make those switches fail to compile.
     */
    public final static String CNF_SYNC_START = "CNF_SYNC_START"; //文档同步  0
    public final static String PDF_PROGRESS_NOTIFY = "pdf_dl_progress_notify";//2
    public final static String PAGE_SYNC_REQUEST = "sync"; //页同步 3
    public final static String QUERY_PAGE_RESPONSE = "sync_confirm"; //查询同步的页 4
    public final static String CNF_MEMBER_CALL_NOTIFY = "cnf_mb_call"; //CALL 5
    public final static String CNF_MB_ADDED = "CNF_MB_ADDED"; //会议成员添加  6
    public final static String CNF_MB_DELETED = "CNF_MB_DELETED"; //删除会议成员  7
    public final static String CNF_SYNC_CHANGE = "CNF_SYNC_CHANGE";//会议同步切换  8
    public final static String ADD_FILES_NOTIFY = "addfiles_notify";//增加文件通知 9
    public final static String DEL_FILES_NOTIFY = "delfiles_notify";//删除文件通知 10

    public final static String QUERY_PAGE_REQUEST = "sync_query"; //查询同步的页 11
    public final static String START_SYNC_DOC_RESPONSE = "response"; //12
    public final static String ACCEPT_SYNC_DOC_NOTIFY = "accepted"; //13
    public final static String READY_SYNC_DOC_NOTIFY = "ready"; //14
    public final static String CLOSE_SYNC_DOC_REQUEST = "close"; //关闭pdf请求 15
    public final static String CLOSE_SYNC_DOC_RESPONSE = "close_confirm"; //关闭pdf响应 16
    public final static String EXIT_SYNC_DOC_NOTIFY = "exit"; //退出notify 17
    public final static String PAGE_SYNC_RESPONSE = "sync_response";//18
    public final static String START_SYNC_DOC_REQUEST = "request";//1
    public final static String CNF_SYNC_FINISH = "CNF_SYNC_FINISH";//19
    public final static String CNF_PDF_TRANSFER_FAILED = "CNF_PDF_TRANSFER_FAILED";//转换失败  20

}
