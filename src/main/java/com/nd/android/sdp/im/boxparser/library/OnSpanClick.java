package com.nd.android.sdp.im.boxparser.library;

/**
 * A click on a link or button of a box, with its href.
 */
public interface OnSpanClick {

    void onClick(String url);
}
