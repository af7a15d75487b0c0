package com.nd.android.backpacksystem.sdk.bean;

/**
 * A content-service folder the backpack server opened for an upload, with the session to upload
 * with.
 */
public class BPDentry {

    private String path;
    private String session;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
