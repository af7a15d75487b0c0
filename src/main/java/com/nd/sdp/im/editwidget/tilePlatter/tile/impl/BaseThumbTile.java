/*
 * A transmittable tile with a thumbnail, reporting thumbnail download and upload progress to its
 * view. setView only accepts views implementing IThumbViewTransmitProgress, and both observables
 * cast mView to that interface, so a view must be set before subscribing. Each observable starts
 * with a step that only signals "start" to the view and then completes. The thumbnail transfer
 * follows, with side effects that forward progress, errors and completion to the view. Subclasses
 * supply the thumbnail in mThumbFile.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.IThumbViewTransmitProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseThumbTile extends BaseTransmittableTile {
    /**
     * This is null unless a subclass assigns it; the upload path checks for null, but the download
     * path dereferences it directly.
     */
    protected ThumbFile mThumbFile = null;

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public BaseThumbTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    @Override
    public void setView(final ITileView pView) {
        // BaseTransmittableTile.setView also requires ITileViewUploadProgress, so an accepted view
        // must implement both interfaces.
        if (!(pView instanceof IThumbViewTransmitProgress)) {
            throw new IllegalArgumentException("ThumbTile Must Work with IThumbViewTransmitProgress");
        }
        super.setView(pView);
    }

    public ThumbFile getThumbFile() {
        return mThumbFile;
    }

    /**
     * mThumbFile.getDownloadObservable is called while the chain is built, not at subscription. No
     * schedulers are applied here, so the start callback runs on the subscribing thread.
     */
    public Observable<DownloadProgress> getPreviewDownloadObservable() {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                ((IThumbViewTransmitProgress) mView).onThumbDownloadStart();
                // The start step emits no items, and concat then subscribes to the thumbnail
                // download.
                subscriber.onCompleted();
            }
        })
                .concatWith(mThumbFile.getDownloadObservable(getContext())
                        .doOnNext(new Action1<DownloadProgress>() {
                            @Override
                            public void call(DownloadProgress progress) {
                                // Null progress items are skipped instead of being forwarded.
                                if (progress != null) {
                                    ((IThumbViewTransmitProgress) mView).onThumbDownloadProgress(progress.getProgress());
                                }
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ((IThumbViewTransmitProgress) mView).onThumbDownloadError(throwable);
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                ((IThumbViewTransmitProgress) mView).onThumbDownloadCompleted();
                            }
                        }));

    }

    public Observable<UploadProgress> getPreviewUploadObservable() {
        Observable<UploadProgress> observable = null;
        if (null == mThumbFile) {
            // With no thumbnail, the result emits a single null item and completes, so subscribers
            // must accept a null UploadProgress.
            observable = Observable.just(null);
        }
        else {
            observable = Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                                               @Override
                                               public void call(Subscriber<? super UploadProgress> subscriber) {
                                                   ((IThumbViewTransmitProgress) mView).onThumbUploadStart();
                                                   subscriber.onCompleted();
                                               }
                                           }
            ).subscribeOn(AndroidSchedulers.mainThread())
                    .concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(mThumbFile, getContext())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<UploadProgress>() {
                                        @Override
                                        public void call(UploadProgress progress) {
                                            if(progress != null) {
                                                ((IThumbViewTransmitProgress) mView).onThumbUploadProgress(progress.getProgress());
                                            }
                                        }
                                    })
                                    .doOnError(new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ((IThumbViewTransmitProgress) mView).onThumbUploadError(throwable);
                                        }
                                    })
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            ((IThumbViewTransmitProgress) mView).onThumbUploadCompleted();
                                        }
                                    })
                    );
        }
        return observable;
    }
}
