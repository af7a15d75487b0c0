// Stand-in for the ND content service client: extra settings of an upload (days until the file expires, 0 for never).
package com.nd.smartcan.content.model;

public class ExtendUploadData {

    private int mExpireDays;

    public int getExpireDays() {
        return mExpireDays;
    }

    public void setExpireDays(int expireDays) {
        mExpireDays = expireDays;
    }
}
