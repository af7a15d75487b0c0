package com.nd.android.sdp.im.boxparser.library;

/**
 * Turns the src of a box image into the url to load, and names its placeholder.
 */
public interface ImageUrlGetter {

    String getImageUrl(String imageUrl, int defaultResId);

    int getDefaultImg(String imageUrl);
}
