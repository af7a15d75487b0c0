/*
 * Base for file-backed tiles that can be uploaded. A tile is created either from an existing local
 * file, whose path, folder, name and size initWithFile records, or from a dentry ID.
 * getUploadObservable checks that the file exists and computes the MD5 if it is missing. It then
 * emits one item carrying the tile and concatenates the transfer manager's upload. Progress,
 * errors and completion reach a view implementing ITileViewUploadProgress, which setView enforces.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewUploadProgress;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <strong>描述</strong><br>
 * 		需要上传的控件基类
 */

public abstract class BaseTransmittableTile extends BaseDownloadableTile implements Uploadable {
    public static final String TAG = "BaseTransmittableTile";
    /**
     * This stays empty for tiles built from a dentry ID.
     */
    protected String mFilePath = "";

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer);
        initWithFile(fRaw);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
        initWithFile(fRaw);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    protected void initWithFile(@NonNull File fRaw) {
        // The file must exist; its parent folder and name are then stored separately from the
        // absolute path.
        ParamUtils.checkFileExist(fRaw, "can not work with not exist file");
        mFilePath = fRaw.getAbsolutePath();
        mFolderName = fRaw.getParentFile().getAbsolutePath();
        mFileName = fRaw.getName();
        mFileSize = fRaw.length();
    }

    public abstract boolean isNeedUpload();

    @Override
    public void setView(final ITileView pView) {
        if (!(pView instanceof ITileViewUploadProgress)) {
            throw new IllegalArgumentException("TransmittbleTile Work with ITileViewUploadProgress");
        }
        super.setView(pView);
    }

    @Override
    public void setDentryID(String pDentryID) {
        mDentryID = pDentryID;
    }

    /**
     * The first stage runs on the IO scheduler. Its item, with progress -1 and the tile as data,
     * also passes through the doOnNext below, so the view first receives -1. If the file is
     * missing or hashing fails, the error skips the transfer and goes straight to onUploadError.
     */
    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    @Override
                    public void call(Subscriber<? super UploadProgress> subscriber) {
                        //检查文件是否存在
                        File f = new File(getPath());
                        // getPath() is evaluated at subscription time, so folder changes made
                        // before subscribing are taken into account.
                        if (!f.exists()) {
                            subscriber.onError(new RuntimeException("File not exist"));
                            return;
                        }
                        UploadProgress progress = new UploadProgress();
                        progress.setData(BaseTransmittableTile.this);
                        progress.setProgress(-1);
                        // The hash is computed only when getMD5() is empty, and it is stored in
                        // mMd5; an exception here ends the stream with that error.
                        if (TextUtils.isEmpty(getMD5())) {
                            try {
                                mMd5 = FileUtils.getFileEncryptString(f);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                        }
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        onUploadStart();
                    }
                })
                .concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(BaseTransmittableTile.this, pContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UploadProgress>() {
                    @Override
                    public void call(UploadProgress progress) {
                        onUploadProgress(progress);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadError(throwable);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        onUploadCompleted();
                    }
                });
    }

    protected void onUploadStart() {
        if(null != getView()) {
            ((ITileViewUploadProgress) (getView())).onUploadStart();
        }
    }

    /**
     * Null progress items, and progress reported with no view attached, are dropped silently.
     */
    protected void onUploadProgress(UploadProgress pProgress) {
        if(null != getView() && null != pProgress) {
            ((ITileViewUploadProgress) getView()).onUploadProgress(pProgress.getProgress());
        }
    }

    protected void onUploadCompleted() {
        if(null != getView()) {
            ((ITileViewUploadProgress) getView()).onUploadCompleted();
        }
    }

    /**
     * The error is logged only when a view is attached; without a view it is neither logged nor
     * shown.
     */
    protected void onUploadError(Throwable pThrowable) {
        if(null != getView()) {
            Log.e("platter","onUploadError:"+ pThrowable.getMessage());
            ((ITileViewUploadProgress) getView()).onUploadError(pThrowable);
        }
    }
}
