package com.nd.sdp.im.editwidget.tilePlatter.tile;

/**
 * Told when a tile has been taken out of its platter.
 */
public interface ITileRemovedListener {

    void onTileRemoved(ITile pTile);
}
