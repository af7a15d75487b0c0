// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

public interface Info extends Serializable {

    /** The url of the picture shown in the pager. */
    String getShowUrl();
}
