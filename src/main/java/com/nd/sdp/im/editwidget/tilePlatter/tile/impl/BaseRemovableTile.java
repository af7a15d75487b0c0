/*
 * A tile that removes itself from its platter and then notifies an optional removal listener.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;

public abstract class BaseRemovableTile extends BaseTile implements ITileRemovable {

    /**
     * This stays null when the two-argument constructor is used, and onRemoved then skips the
     * notification.
     */
    protected ITileRemovedListener mRemoveListener = null;

    public  BaseRemovableTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        super(pContext, pContainer);
    }

    public BaseRemovableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer);
        mRemoveListener = ParamUtils.checkNotNull(pRemoveListener, "RemoveListener can not be null");
    }

    @Override
    public void onRemoved(View v) {
        // The container is updated first, so the listener sees a tile that is already removed. The
        // container can be null because BaseTile.setContainer accepts null.
        if(null != mContainer) {
            mContainer.removeTile(this);
        }

        if(null != mRemoveListener) {
            mRemoveListener.onTileRemoved(this);
        }
    }
}
