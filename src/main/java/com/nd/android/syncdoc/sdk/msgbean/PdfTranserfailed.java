/*
 * Adds the failed file's dentry id and name to the base sync message fields.
 */
package com.nd.android.syncdoc.sdk.msgbean;

/**
 * 文档转换失败通知
 */
public class PdfTranserfailed extends BaseSyncDocMsg {

    String dentryid;
    String filename;

    public String getDentryid() {
        return dentryid;
    }

    public String getFilename() {
        return filename;
    }
}
