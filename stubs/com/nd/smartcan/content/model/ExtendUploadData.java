// Stand-in for the ND content service client com.nd.smartcan.content: extra data sent along an upload (none here; the days until the file expires are kept, not sent).
package com.nd.smartcan.content.model;

public class ExtendUploadData {

    private int mExpireDays;

    public void setExpireDays(int expireDays) {
        mExpireDays = expireDays;
    }
}
