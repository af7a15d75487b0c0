/*
 * Receives the upload session for UploadPhotoService and hands it to the service, which starts
 * uploading the two image files it read from its intent.
 */
package com.nd.module_cloudalbum.ui.service;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import rx.Subscriber;

class SessionSubscriber extends Subscriber {

    final UploadPhotoService service;

    SessionSubscriber(UploadPhotoService service){
        this.service = service;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Without a session no upload can start, so the flow ends here with a failure toast and a
        // false result event.
        ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
        service.postResultEvent(false);
    }

    @Override
    public void onNext(Object o) {
        handleSession((Session) o);
    }

    public void handleSession(Session session){
        this.service.uploadFiles(session, service.inputUri, service.outputUri);
    }
}
