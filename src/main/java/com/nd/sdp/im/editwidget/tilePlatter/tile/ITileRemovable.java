package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

/**
 * A tile that can be taken out of its platter.
 */
public interface ITileRemovable {

    void onRemoved(View v);
}
