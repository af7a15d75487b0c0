package com.nd.sdp.im.editwidget.filetransmit.data;

/**
 * One step of a download: the percentage done.
 */
public class DownloadProgress {
    private int mProgress;

    public DownloadProgress(int pProgress) {
        mProgress = pProgress;
    }

    public int getProgress() {
        return mProgress;
    }
}
