/*
 * Opens a tile's file on click, downloading it first when it exists only on the content service.
 * The local path is joined from the folder and file names. A click either hands an existing file
 * to procClickOnExistFile, or downloads the dentry to that path on an IO thread and calls
 * procFileDownloadCompleted on the main thread when the download finishes.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tile of a file that may lie on the content service (its dentry id): a click opens the local
 * file, or first downloads it to the tile's path.
 */
public abstract class BaseDownloadableTile extends BaseRemovableTile {
    /**
     * Empty when the tile was built without a dentry id, and a click then cannot download.
     */
    protected String mDentryID = "";
    /**
     * getPath returns an empty string until both the folder and the file name are non-empty.
     */
    protected String mFolderName = "";
    protected String mFileName = "";
    protected long mFileSize = 0;
    protected String mMd5 = "";

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        super(pContext, pContainer);
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer);
        mDentryID = pDentryID;
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
        mDentryID = pDentryID;
    }

    public String getDentryID() {
        return mDentryID;
    }

    public String getMD5() {
        return mMd5;
    }

    /** The local file: the folder and the name, empty while either is unset. */
    public String getPath() {
        if (TextUtils.isEmpty(mFolderName) || TextUtils.isEmpty(mFileName)) {
            return "";
        }
        return mFolderName + File.separator + mFileName;
    }

    public String getStoreName() {
        return mFileName;
    }

    @Override
    public void onClick(View v) {
        final String path = getPath();
        // An empty path gives File(""), which does not exist, so it falls to the branch below,
        // which also refuses it.
        if (new File(path).exists()) {
            procClickOnExistFile(path);
        } else if (!TextUtils.isEmpty(mDentryID) && !TextUtils.isEmpty(path)) {
            // Both the dentry id and the path must be non-empty to download; otherwise the click
            // does nothing. Progress updates are ignored, and a failure is only logged, leaving
            // the tile unchanged.
            CSFileTransferManager.INSTANCE.getDownloadObservable(mDentryID, 0, path)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        @Override
                        public void onCompleted() {
                            // Runs on the main thread because of observeOn, so implementations may
                            // touch views here.
                            procFileDownloadCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "download " + mDentryID + " Error:" + e.getMessage());
                        }

                        @Override
                        public void onNext(DownloadProgress downloadProgress) {
                        }
                    });
        }
    }

    protected abstract void procClickOnExistFile(String pPath);

    protected abstract void procFileDownloadCompleted();
}
