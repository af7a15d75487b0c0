/*
 * Gets an upload session from the gateway API, not the enrollment API. The store holds no state,
 * so get just returns a new one.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.EnrollSessions;

import rx.Observable;

/**
 * 上传报名表图片的会话
 */
public class EnrollUploadSessionsStore extends BaseEnrollStore {

    public static EnrollUploadSessionsStore get() {
        return new EnrollUploadSessionsStore();
    }

    public Observable<EnrollSessions> network() {
        return gateway().getUploadSession();
    }
}
