/*
 * Maps each invitation tile type to the view that shows it. The platter calls getByTile and then
 * createView for every tile it adds.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultImageTileView;

/**
 * 邀请函的文件种类: 图片与视频, 各有其 tile 与显示它的 view
 */
public enum InvitationViewType {
    Image(InvitationImageTile.class),
    Video(InvitationVideoTile.class);

    private final Class<? extends BaseTile> mTileClass;

    InvitationViewType(Class<? extends BaseTile> tileClass) {
        mTileClass = tileClass;
    }

    public Class<? extends BaseTile> getTileClass() {
        return mTileClass;
    }

    public DefaultImageTileView createView(Context context) {
        // Image gets an image tile view, and Video gets a video tile view.
        return this == Image ? new InvitationImageTileView(context) : new InvitationVideoTileView(context);
    }

    public static InvitationViewType getByTile(BaseTile tile) {
        // Any tile that is not an InvitationVideoTile, including other BaseTile types, is treated
        // as an image.
        return tile instanceof InvitationVideoTile ? Video : Image;
    }
}
