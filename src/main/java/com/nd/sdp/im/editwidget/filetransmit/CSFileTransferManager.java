/*
 * Single shared helper that moves edit-widget files to and from the content service, exposing each
 * transfer as a cold Observable. An upload first waits for the session the uploadable supplies. It
 * then runs one content-service upload per session, turning the service's callbacks into progress
 * items, and writes the resulting dentry id back into the uploadable. A download fetches the
 * dentry's URL over HTTP into a temporary file and renames it into place. Nothing runs until
 * subscription, and the work runs on the subscribing thread.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Moves the edit widget's files to and from the content service.
 */
public enum CSFileTransferManager {
    /**
     * Enum singleton, so every caller shares this one instance.
     */
    INSTANCE;

    /**
     * Uploads the file with the session the uploadable gives: one item per progress step (0 to 100,
     * carrying the uploadable); on success the uploadable gets the dentry id, then the stream completes.
     */
    public Observable<UploadProgress> getUploadObservable(@NonNull final Uploadable pUploadable, @NonNull final Context pContext) {
        // concatMap starts one upload for each session emitted and runs those uploads one after
        // another, never in parallel.
        return pUploadable.getSessionObservable().concatMap(new Func1<CSSession, Observable<UploadProgress>>() {
            @Override
            public Observable<UploadProgress> call(final CSSession pSession) {
                // Deferred until subscription; each subscriber triggers its own upload.
                return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    @Override
                    public void call(final Subscriber<? super UploadProgress> subscriber) {
                        // The entity carries the local file, its stored name and MD5, and the
                        // session with its target folder.
                        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
                        entity.file = new File(pUploadable.getPath());
                        entity.fileName = pUploadable.getStoreName();
                        entity.fileMd5 = pUploadable.getMD5();
                        entity.path = pSession.getPath();
                        entity.session = pSession.getSession();
                        try {
                            // Callbacks arrive from the content service; only upload success,
                            // progress and exception feed the stream.
                            ContentService.instance.doUploadFile(pContext, entity, 10240, -1, -1, new ContentServiceRequestListener() {
                                @Override
                                public void onUploadSuccess(String path, Dentry dentry, String md5) {
                                    // The dentry id is set before the 100 item, so a subscriber
                                    // that reads the uploadable at 100 already sees it.
                                    pUploadable.setDentryID(String.valueOf(dentry.getDentryId()));
                                    subscriber.onNext(progress(100, pUploadable));
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onDownloadSuccess(String url, String path, String md5) {
                                }

                                @Override
                                public void onProgressed(String path, long now, long total) {
                                    // The percentage is integer division, so now 5120 of total
                                    // 10240 gives 50; a total of 0 or less yields 0, which also
                                    // avoids dividing by zero.
                                    subscriber.onNext(progress(total > 0 ? (int) (now * 100 / total) : 0, pUploadable));
                                }

                                @Override
                                public void onException(String url, String path, boolean isDownload, Exception e) {
                                    // A service failure ends the stream with that exception.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onRefreshSession(ContentServiceUploadEntity pEntity) {
                                }
                            }, true);
                        } catch (Exception e) {
                            // Exceptions thrown synchronously while starting the upload also
                            // become onError instead of escaping subscribe.
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the file of the dentry (a thumbnail of that size when pSize is above 0) to pDestPath:
     * one item per progress step, then the stream completes.
     */
    public Observable<DownloadProgress> getDownloadObservable(@NonNull final String pDentryID, final int pSize,
                                                              @NonNull final String pDestPath) {
        // Deferred until subscription; each subscriber downloads again.
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(Subscriber<? super DownloadProgress> subscriber) {
                // A positive size asks for a thumbnail, so size 240 appends "&size=240"; 0 or less
                // requests the file itself.
                String url = ContentService.instance.getDownloadUrl(pDentryID) + (pSize > 0 ? "&size=" + pSize : "");
                File dest = new File(pDestPath);
                // Data goes to a ".part" sibling first, so the destination only appears once the
                // whole body has arrived.
                File part = new File(pDestPath + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only 2xx passes; for example 404/100 is 4 and 304/100 is 3, and both end in
                    // an error.
                    if (conn.getResponseCode() / 100 != 2) {
                        int code = conn.getResponseCode();
                        conn.disconnect();
                        throw new IllegalStateException("download " + pDentryID + ": " + code);
                    }
                    // Is -1 when the server sends no length, in which case every progress item
                    // reports 0.
                    long total = conn.getContentLength();
                    dest.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out;
                    // If the part file cannot be opened, the stream and connection are closed
                    // before rethrowing, so the outer catch still deletes the part and reports.
                    try {
                        out = new FileOutputStream(part);
                    } catch (Exception e) {
                        in.close();
                        conn.disconnect();
                        throw e;
                    }
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        // One progress item per buffer read of up to 8192 bytes, so large files
                        // emit many items; with total 2000 and 500 bytes done the item is 25.
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            subscriber.onNext(new DownloadProgress(total > 0 ? (int) (done * 100 / total) : 0));
                        }
                    } finally {
                        // Closes both streams and disconnects even when a write fails, before any
                        // rename.
                        in.close();
                        out.close();
                        conn.disconnect();
                    }
                    // A failed rename is an error, and the part file is then removed by the catch
                    // below.
                    if (!part.renameTo(dest)) {
                        throw new IllegalStateException("can not write " + pDestPath);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure leaves no part file behind and ends the stream with the error.
                    part.delete();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Builds one upload progress item carrying the percentage and the object being uploaded.
     */
    private static UploadProgress progress(int pProgress, Object pData) {
        UploadProgress progress = new UploadProgress();
        progress.setProgress(pProgress);
        progress.setData(pData);
        return progress;
    }
}
