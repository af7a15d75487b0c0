/*
 * First request to start syncing a PDF, carrying the file's dentry id, md5, file name and gid
 * beside the envelope. The constructor takes them in the order dentryid, md5, filename, gid, which
 * differs from the field order, so callers must match it. The Jackson names equal the field names,
 * so Gson keys see the same names even though Gson ignores these annotations.
 */
package com.nd.android.syncdoc.sdk.msgbean;

import com.fasterxml.jackson.annotation.JsonProperty;

//filename,md5,gid
public class StartSyncDocReq extends BaseSyncDocMsg
{
    @JsonProperty("filename")
    private String filename;
    @JsonProperty("dentryid")
    private String dentryid;
    @JsonProperty("md5")
    private String md5;
    @JsonProperty("gid")
    private String gid;

    public StartSyncDocReq(String dentryid,String md5,String filename,String gid)
    {
        this.dentryid = dentryid;
        this.md5 = md5;
        this.filename = filename;
        this.gid = gid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDentryid() {
        return dentryid;
    }

    public void setDentryid(String dentryid) {
        this.dentryid = dentryid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
