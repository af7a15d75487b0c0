/*
 * Shows album interaction data on the AlbumPresenterImpl's view when an item arrives. Completion
 * needs no action, and failures make no change to the view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 专辑互动信息订阅者。
 */
class AlbumInteractionSubscriber extends Subscriber<AlbumInteraction> {

    final AlbumPresenterImpl presenter;

    AlbumInteractionSubscriber(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Resolves the error text, falling back to the get-album-information failure string, but
        // no view method is called on this path.
        ErrorMessages.getErrorMessage(e, R.string.cloudalbum_menu_get_album_information_failed);
    }

    @Override
    public void onNext(AlbumInteraction interaction) {
        onAlbumInteraction(interaction);
    }

    public void onAlbumInteraction(AlbumInteraction interaction) {
        // A null interaction is skipped, so the view is only called with a real object.
        if (interaction != null) {
            this.presenter.view.showAlbumInteraction(interaction);
        }
    }
}
