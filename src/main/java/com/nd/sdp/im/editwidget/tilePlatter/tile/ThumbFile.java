/*
 * Thumbnail of a thumb tile that can be uploaded and downloaded through CSFileTransferManager. One
 * constructor wraps an existing local file. The other names a content-service dentry and places
 * its thumbnail of the given size under the cache's thumb folder. Both the upload session and the
 * context for the cache path come from the owning tile, and a successful upload stores the new
 * dentry id here.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseThumbTile;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

import rx.Observable;

/**
 * The thumbnail of a thumb tile: a local file, or a dentry of the content service whose thumbnail
 * of the given size is downloaded into the cache. It goes up with its tile's session.
 */
public class ThumbFile implements Uploadable, Serializable {
    private final BaseThumbTile mOwner;
    private String mPath;
    /**
     * Empty for a local file until an upload sets it.
     */
    private String mDentryID = "";
    /**
     * Empty until computed by getMD5.
     */
    private String mMd5 = "";
    /**
     * 0 for a local file; a positive size is passed on as the thumbnail size of the download.
     */
    private int mSize = 0;

    public ThumbFile(@NonNull BaseThumbTile pOwner, @NonNull File pFile) {
        mOwner = pOwner;
        mPath = pFile.getAbsolutePath();
    }

    public ThumbFile(@NonNull BaseThumbTile pOwner, @NonNull String pDentryID, int pSize) {
        mOwner = pOwner;
        mDentryID = pDentryID;
        mSize = pSize;
        // Dentry "abc" with size 240 maps to the cache's thumb/abc_240.
        mPath = new File(new File(pOwner.getContext().getCacheDir(), "thumb"), pDentryID + "_" + pSize).getAbsolutePath();
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public String getDentryID() {
        return mDentryID;
    }

    @Override
    public void setDentryID(String pDentryID) {
        mDentryID = pDentryID;
    }

    @Override
    public String getMD5() {
        // Computed lazily and then kept; if the file is missing or hashing fails, the value stays
        // empty and the next call tries again.
        if (TextUtils.isEmpty(mMd5) && new File(mPath).isFile()) {
            try {
                mMd5 = FileUtils.getFileEncryptString(new File(mPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMd5;
    }

    @Override
    public String getStoreName() {
        // The stored name is the local file name, such as abc_240 for a downloaded thumbnail.
        return new File(mPath).getName();
    }

    @Override
    public Observable<CSSession> getSessionObservable() {
        // Uploads use the owning tile's session and folder.
        return mOwner.getSessionObservable();
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
        return CSFileTransferManager.INSTANCE.getUploadObservable(this, pContext);
    }

    public Observable<DownloadProgress> getDownloadObservable(@NonNull Context pContext) {
        // Downloads straight into this file's path, so a later getPath points at the fetched
        // thumbnail once the stream completes.
        return CSFileTransferManager.INSTANCE.getDownloadObservable(mDentryID, mSize, mPath);
    }
}
