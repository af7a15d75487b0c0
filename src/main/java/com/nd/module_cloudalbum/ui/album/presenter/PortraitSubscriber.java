/*
 * Hands a loaded portrait photo to the AlbumPresenter's view. On error it passes a message built
 * from the throwable, with the portrait-failed string as fallback, to showError. Completion does
 * nothing, and there is no loading indicator to close.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class PortraitSubscriber extends Subscriber {
    final AlbumPresenter presenter;

    PortraitSubscriber(AlbumPresenter albumPresenter) {
        this.presenter = albumPresenter;
    }

    @Override
    public void onNext(Object photoExt) {
        applyPortrait((PhotoExt) photoExt);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.showError(ErrorMessages.getMessage(throwable, R.string.cloudalbum_portrait_failed));
    }

    public void applyPortrait(PhotoExt photoExt) {
        this.presenter.view.showPortrait(photoExt);
    }
}
