package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

/**
 * The container that holds and shows tiles.
 */
public interface IPlatter {
    void removeTile(BaseTile pTile);

    /** Adds the tile at the end and shows it. */
    void addTile(BaseTile pTile);

    List<BaseTile> getAllTiles();

    /** The tiles of that class (or a subclass), in order. */
    List<BaseTile> getExistedTiles(Class<? extends BaseTile> pTileClass);

    void clearAllTiles();

    /** Remembers the tiles now held; isChanged compares against them. */
    void backUpTiles();

    /** Whether the tiles differ (in number, order or identity) from those of the last backUpTiles. */
    boolean isChanged();

    void setEditable(boolean bEditable);

    void onPause();
}
