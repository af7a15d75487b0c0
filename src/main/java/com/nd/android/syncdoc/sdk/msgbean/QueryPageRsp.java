/*
 * Page-query reply with exactly the page and dentry fields of PageSyncReq.
 */
package com.nd.android.syncdoc.sdk.msgbean;

public class QueryPageRsp  extends PageSyncReq
{
    public QueryPageRsp(String page, String dentryId)
    {
        super(page, dentryId);
    }
}
