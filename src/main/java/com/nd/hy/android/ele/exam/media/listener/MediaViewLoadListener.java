package com.nd.hy.android.ele.exam.media.listener;

/**
 * Told when a media card is in place, with the id of the container the media plays in.
 */
public interface MediaViewLoadListener {
    void onMediaLoadSuccess(int mediaLayoutId);
}
