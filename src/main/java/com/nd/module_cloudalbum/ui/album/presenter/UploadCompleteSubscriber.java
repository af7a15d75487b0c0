/*
 * Reports a finished photo upload. It passes the number of pictures originally picked, plus the
 * list the upload returned, to the view's onPhotosUploaded. It closes the upload progress on
 * completion and on error.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import java.util.ArrayList;

import rx.Subscriber;

class UploadCompleteSubscriber extends Subscriber {
    final PhotoUploadPresenter presenter;
    final ArrayList pics;

    UploadCompleteSubscriber(PhotoUploadPresenter photoUploadPresenter, ArrayList pics) {
        this.presenter = photoUploadPresenter;
        this.pics = pics;
    }

    @Override
    public void onNext(Object paths) {
        onUploaded((ArrayList) paths);
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissUploadProgress();
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissUploadProgress();
    }

    public void onUploaded(ArrayList<String> paths) {
        // The count comes from the picked list, not the returned one; if 5 were picked, 5 is
        // passed whatever the returned list holds.
        this.presenter.view.onPhotosUploaded(this.pics.size(), paths);
    }
}
