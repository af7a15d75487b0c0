package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;

import rx.Observable;

/**
 * A local file that goes up to the content service; it gets the dentry id of the upload.
 */
public interface Uploadable {

    Observable<UploadProgress> getUploadObservable(@NonNull Context pContext);

    /** The local file. */
    String getPath();

    String getMD5();

    /** The name the file is stored under. */
    String getStoreName();

    /** The session (and folder) the file is uploaded with. */
    Observable<CSSession> getSessionObservable();

    void setDentryID(String pDentryID);
}
