/*
 * Receives the outcome of a portrait submission for UploadPhotoService, showing a success or
 * failure toast and posting the matching result event through the service.
 */
package com.nd.module_cloudalbum.ui.service;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import rx.Subscriber;

class PortraitSubscriber extends Subscriber {

    final UploadPhotoService service;

    PortraitSubscriber(UploadPhotoService service){
        this.service = service;
    }

    @Override
    public void onCompleted() {
        ToastUtil.show(R.string.cloudalbum_portrait_upload_success);
        service.postResultEvent(true);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(R.string.cloudalbum_portrait_upload_fail);
        service.postResultEvent(false);
    }

    @Override
    public void onNext(Object o) {
        // Items are cast to Portrait, and handlePortrait takes no action, so success is reported
        // only from onCompleted.
        handlePortrait((Portrait) o);
    }

    public void handlePortrait(Portrait portrait){

    }
}
