/*
 * Reports a PDF download progress value for one dentry id. The factory builds it from caller
 * values without bounding progress, and Gson parses it from incoming messages.
 */
package com.nd.android.syncdoc.sdk.msgbean;

//progress,dentryid
public class PdfProgressNotify extends BaseSyncDocMsg
{
    int progress;
    String dentryid;

    public PdfProgressNotify(int progress,String dentryid)
    {
        this.progress = progress;
        this.dentryid = dentryid;
    }

    public String getDentryid() {
        return dentryid;
    }

    public void setDentryid(String dentryid) {
        this.dentryid = dentryid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }
}
