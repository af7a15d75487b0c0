package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * A tile view that also shows the upload and download of its tile's thumbnail.
 */
public interface IThumbViewTransmitProgress extends ITileViewUploadProgress {

    void onThumbDownloadStart();

    void onThumbDownloadProgress(int pProgress);

    void onThumbDownloadCompleted();

    void onThumbDownloadError(Throwable pThrowable);

    void onThumbUploadStart();

    void onThumbUploadProgress(int pProgress);

    void onThumbUploadCompleted();

    void onThumbUploadError(Throwable pThrowable);
}
