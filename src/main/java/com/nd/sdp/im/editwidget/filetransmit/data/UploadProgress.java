package com.nd.sdp.im.editwidget.filetransmit.data;

/**
 * One step of an upload: the percentage done (-1 while it is being prepared) and what is uploaded.
 */
public class UploadProgress {
    private int mProgress;
    private Object mData;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int pProgress) {
        mProgress = pProgress;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object pData) {
        mData = pData;
    }
}
