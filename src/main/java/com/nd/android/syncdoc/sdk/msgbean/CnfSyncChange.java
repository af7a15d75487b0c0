/*
 * Read-only notice of a sync switch, filled by Gson from JSON keys that match its field names; any
 * field stays null when its key is absent.
 */
package com.nd.android.syncdoc.sdk.msgbean;

//filename gid
public class CnfSyncChange extends BaseSyncDocMsg
{
    String dentryid;
    String md5;
    String filename;
    String gid;

    public String getDentryid() {
        return dentryid;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilename() {
        return filename;
    }

    public String getGid() {
        return gid;
    }
}
