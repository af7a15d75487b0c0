/*
 * Shows PageState results from AlbumPageOnSubscribe on the AlbumListPresenter's view. Each page
 * hides the loading indicator and passes the whole accumulated album list with its refreshing
 * flag. Every view access is guarded by a null check, so results arriving while the presenter's
 * view is null are dropped.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Subscriber;

class AlbumPageSubscriber extends Subscriber<AlbumListPresenter.PageState> {
    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final AlbumListPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例引用
     */
    AlbumPageSubscriber(AlbumListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(AlbumListPresenter.PageState result) {
        showPage(result);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (presenter.view != null) {
            presenter.view.hideLoading();

            // Only ResourceException failures produce an error message; any other exception just
            // hides the loading indicator after its stack trace is printed.
            if (e instanceof ResourceException) {
                String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_album_list_failure);
                presenter.view.showError(message);
            }
        }
    }

    public void showPage(AlbumListPresenter.PageState state) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.showAlbums(state.albums, state.refreshing);
        }
    }
}
