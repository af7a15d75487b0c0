/*
 * A thumbnail tile whose thumbnail comes from its own constructor arguments, separate from the raw
 * content. Each constructor passes the raw file or raw dentry ID to BaseThumbTile, then builds
 * mThumbFile from the given thumbnail file, or from the thumbnail dentry ID and size.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;

import java.io.File;

public abstract class BaseIndividualThumbTile extends BaseThumbTile {


    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                   @NonNull File fRaw, @NonNull File fThumb) {
        super(pContext, pContainer, fRaw);
        // mThumbFile is assigned only after the superclass constructor returns, so code running
        // inside parent constructors sees it as null.
        mThumbFile = new ThumbFile(this, fThumb);
    }

    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                   @NonNull File fRaw, @NonNull File fThumb,
                                   @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
        mThumbFile = new ThumbFile(this, fThumb);
    }

    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                   @NonNull String pRawDentryID, @NonNull String pThumbDentryID,
                                   int nThumbSize) {
        super(pContext, pContainer, pRawDentryID);
        // The thumbnail size goes only to the ThumbFile; the raw part receives just its dentry ID.
        mThumbFile = new ThumbFile(this, pThumbDentryID, nThumbSize);
    }

    public BaseIndividualThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer,
                                   @NonNull String pRawDentryID, @NonNull String pThumbDentryID,
                                   int nThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pRemoveListener);
        mThumbFile = new ThumbFile(this, pThumbDentryID, nThumbSize);
    }
}
