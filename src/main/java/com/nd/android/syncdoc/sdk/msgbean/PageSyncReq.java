/*
 * Page sync message carrying the page as a string plus the file's dentry id; QueryPageRsp reuses
 * it unchanged for the page-query reply.
 */
package com.nd.android.syncdoc.sdk.msgbean;

public class PageSyncReq extends BaseSyncDocMsg
{
    private String page;
    private String dentryid;

    public PageSyncReq(String page,String dentryId)
    {
        this.page = page;
        this.dentryid = dentryId;
    }

    public String getPage()
    {
        return page;
    }

    public void setPage(String page)
    {
        this.page = page;
    }

    public String getDentryid() {
        return dentryid;
    }

    public void setDentryid(String dentryid) {
        this.dentryid = dentryid;
    }

    /**
     * Parses page as a decimal, so "5" gives 5; a null or non-numeric page throws
     * NumberFormatException.
     */
    public int getIntPage()
    {
        return Integer.parseInt(page);
    }
}
