/*
 * Receives the album emitted by AlbumFetcher and starts the next step. When an album arrives it
 * updates the view with it, and it then always calls loadPhotoPage with the filter, sort and
 * refresh settings it was built with. On error it shows a message, with the photo-list failure
 * string as fallback, and does not start the photo load.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class AlbumRefreshSubscriber extends Subscriber {
    final PhotoListPresenter presenter;
    final long version;
    final String keyword;
    final String sortKey;
    final OrderTypePhotos.PhotosType groupBy;
    final OrderTypePhotos.OrderType orderType;
    final boolean refresh;

    AlbumRefreshSubscriber(PhotoListPresenter presenter, long version, String keyword, String sortKey, OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType, boolean refresh) {
        this.presenter = presenter;
        this.version = version;
        this.keyword = keyword;
        this.sortKey = sortKey;
        this.groupBy = groupBy;
        this.orderType = orderType;
        this.refresh = refresh;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String errorMessage = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_photo_list_failure);
        presenter.view.showMessage(errorMessage);
    }

    @Override
    public void onNext(Object s) {
        Album response = (Album) s;
        handleRefreshedAlbum(response);
    }

    public void handleRefreshedAlbum(Album response) {
        if (response != null) {
            presenter.view.updateAlbum(response);
        }
        // Also reached when response is null, so the photo page still loads; the album passed on
        // may then be null.
        presenter.loadPhotoPage(response, version, keyword, sortKey, groupBy, orderType, refresh);
    }
}
