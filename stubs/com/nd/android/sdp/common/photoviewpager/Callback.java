// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

public interface Callback {

    /** The on-screen view showing the picture at this url, or null. */
    ImageView getPreviewView(String url);
}
