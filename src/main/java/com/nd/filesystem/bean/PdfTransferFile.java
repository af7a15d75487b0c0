/*
 * Carries the four string fields of one PDF conversion request through plain getters and setters.
 * Nothing here checks or fills them, so each stays null until its setter runs.
 */
package com.nd.filesystem.bean;

/**
 * 请求服务器把会议文档转为pdf
 */
public class PdfTransferFile {

    private String conference_id;
    private String dentryId;
    private String md5;
    private String name;

    public String getConference_id() {
        return conference_id;
    }

    public void setConference_id(String conference_id) {
        this.conference_id = conference_id;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
