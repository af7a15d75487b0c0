package com.nd.sdp.im.editwidget.tilePlatter.tileView;

/**
 * The view that shows a tile.
 */
public interface ITileView {

    void destory();
}
