// Stand-in for the ND photo viewer library com.nd.android.sdp.common.photoviewpager: a full-screen pager of pictures over the calling activity.
package com.nd.android.sdp.common.photoviewpager.callback;

public interface OnFinishListener {

    void onFinish();
}
