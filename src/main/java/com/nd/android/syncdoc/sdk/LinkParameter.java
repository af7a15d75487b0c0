/*
 * Carries the identifiers of one document-sync link. The session, conversation, group, organizer
 * and conference are fixed at construction, while the synced file and the current page are set
 * later and can change.
 */
package com.nd.android.syncdoc.sdk;

/**
 * 文档同步链路信息：会话、会议与当前同步的文件和页码
 */
public class LinkParameter {

    /**
     * Connection state of a user on the link; no field of this class stores it.
     */
    public enum UserLinkStatus {
        ONLINE,
        OFFLINE,
        EXIT
    }

    private String sessionid;
    private String conversationId;
    private String gid;
    private String organizer;
    private String conf_Id;
    private String fileDentryId;
    private String fileName;
    private String md5;
    /**
     * -1 until the page is known.
     */
    private int currentPage = -1;

    public LinkParameter(String sessionid, String conversationId, String gid, String organizer, String conf_Id) {
        this.sessionid = sessionid;
        this.conversationId = conversationId;
        this.gid = gid;
        this.organizer = organizer;
        this.conf_Id = conf_Id;
    }

    /**
     * The three file fields are replaced together, so a switched file never keeps the previous
     * md5; until the first call they stay null.
     */
    public void setFile(String fileDentryId, String fileName, String md5) {
        this.fileDentryId = fileDentryId;
        this.fileName = fileName;
        this.md5 = md5;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getGid() {
        return gid;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getConf_Id() {
        return conf_Id;
    }

    public String getFileDentryId() {
        return fileDentryId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * There is no range check, so any int, including -1 for an unknown page, is stored as given.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
