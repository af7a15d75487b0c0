// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager;

import java.io.File;

/** Where the pager finds a video that is already on the device (it plays that file instead of the url). */
public interface IGetVideoCache {

    File getDiskCache(String url);
}
