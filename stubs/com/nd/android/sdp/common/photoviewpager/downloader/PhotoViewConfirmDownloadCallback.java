// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager.downloader;

/** The user's answer when asked whether to download a video or an original picture. */
public interface PhotoViewConfirmDownloadCallback {

    void confirm();

    void dismiss();
}
