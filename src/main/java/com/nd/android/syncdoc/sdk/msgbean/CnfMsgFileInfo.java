/*
 * Plain mutable bean for one file: dentry id, file name and MD5, each read and written through its
 * own getter and setter, with no checks.
 */
package com.nd.android.syncdoc.sdk.msgbean;

/**
 * 会议文件消息中的一个文件
 */
public class CnfMsgFileInfo {

    private String dentryid;
    private String filename;
    private String md5;

    public String getDentryid() {
        return dentryid;
    }

    public void setDentryid(String dentryid) {
        this.dentryid = dentryid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
