package com.nd.sdp.im.editwidget.filetransmit.data;

/**
 * An upload session of the content service: files uploaded with it go into its folder (path).
 */
public class CSSession {
    private String mSession;
    private String mPath;
    private long mExpireAt;

    public String getSession() {
        return mSession;
    }

    public void setSession(String pSession) {
        mSession = pSession;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String pPath) {
        mPath = pPath;
    }

    public long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(long pExpireAt) {
        mExpireAt = pExpireAt;
    }
}
