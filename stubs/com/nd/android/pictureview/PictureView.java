// Stand-in for the ND picture view library com.nd.android.pictureview (not served): a zoomable image view, here the served PhotoView.
package com.nd.android.pictureview;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

public class PictureView extends PhotoView {

    public PictureView(Context context) {
        super(context);
    }

    /** 打开手势缩放 */
    public void enable() {
        setZoomable(true);
    }
}
