package com.nd.android.sdp.im.boxparser.library;

import java.util.ArrayList;

/**
 * A click on the image at the given index of the box's images (their loaded urls).
 */
public interface OnImageClick {

    void onClick(int index, ArrayList<String> imageUrls);
}
