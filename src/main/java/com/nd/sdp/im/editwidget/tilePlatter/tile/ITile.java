package com.nd.sdp.im.editwidget.tilePlatter.tile;

import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

/**
 * One item of a platter, shown by its view and following the life cycle of its screen.
 */
public interface ITile {

    void setEditable(boolean bEditable);

    boolean isEditable();

    ITileView getView();

    void initData();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestory();
}
