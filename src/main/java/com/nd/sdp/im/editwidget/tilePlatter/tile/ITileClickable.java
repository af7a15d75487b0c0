package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.view.View;

/**
 * A tile that answers a click on its view.
 */
public interface ITileClickable extends View.OnClickListener {
}
