package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * The container that holds and shows tiles.
 */
public interface IPlatter {

    void removeTile(BaseTile pTile);
}
