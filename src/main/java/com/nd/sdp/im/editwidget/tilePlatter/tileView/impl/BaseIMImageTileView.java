package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.sdp.im.editwidget.tilePlatter.tileView.IThumbViewTransmitProgress;

/**
 * Base of the views of image tiles: the thumbnail the image viewer opens from.
 */
public abstract class BaseIMImageTileView extends FrameLayout implements IThumbViewTransmitProgress {

    protected ImageView mThumb;

    public BaseIMImageTileView(Context context) {
        super(context);
    }

    public ImageView getThumbView() {
        return mThumb;
    }
}
