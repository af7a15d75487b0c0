/*
 * A thumb tile whose thumbnail comes from its own source. Each constructor hands the raw file or
 * the raw dentry id to the superclass, then builds a ThumbFile bound to this tile from that same
 * source, so the thumbnail and the raw content share one source.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

/**
 * Thumb tile whose thumbnail is its own file: the local raw file, or the content service's
 * thumbnail of the raw dentry at the given size.
 */
public abstract class BaseAffixThumbTile extends BaseThumbTile {

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
        mThumbFile = new ThumbFile(this, fRaw);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
        mThumbFile = new ThumbFile(this, fRaw);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize) {
        super(pContext, pContainer, pRawDentryID);
        // The size reaches only the ThumbFile; the superclass gets just the dentry id.
        mThumbFile = new ThumbFile(this, pRawDentryID, pThumbSize);
    }

    public BaseAffixThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pRemoveListener);
        mThumbFile = new ThumbFile(this, pRawDentryID, pThumbSize);
    }
}
