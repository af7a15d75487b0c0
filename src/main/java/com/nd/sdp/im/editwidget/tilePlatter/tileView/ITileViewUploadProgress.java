package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * A tile view that shows the upload of its tile's file.
 */
public interface ITileViewUploadProgress extends ITileView {

    void onUploadStart();

    void onUploadProgress(int pProgress);

    void onUploadCompleted();

    void onUploadError(Throwable pThrowable);
}
