package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

/**
 * A video tile's thumbnail under a mask that marks it as a video.
 */
public class DefaultVideoTileView extends DefaultImageTileView {
    protected ImageView mMask;

    public DefaultVideoTileView(Context context) {
        super(context);
        mMask = new ImageView(context);
        mMask.setBackgroundColor(0x55000000);
        addView(mMask, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
