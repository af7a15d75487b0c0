/*
 * Asks which page is synced for one file, identified only by its dentry id.
 */
package com.nd.android.syncdoc.sdk.msgbean;

public class QueryPageReq  extends BaseSyncDocMsg
{
    private String dentryid;

    public QueryPageReq(String dentryid)
    {
        this.dentryid = dentryid;
    }

    public String getDentryid() {
        return dentryid;
    }
}
