/*
 * Delivers the Session fetched by SessionFetcher to the management view's showSession on the main
 * thread. On failure it refreshes the view and shows a warning built from the throwable and the
 * add-album-failure resource.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class SessionSubscriber extends Subscriber<Session> {

    final AlbumManagePresenter presenter;

    SessionSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Session session) {
        showSession(session);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.refreshView();
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_add_album_failure);
        // Uses showWarning, unlike the other subscribers of this presenter shown here, which use
        // showMessage or showNotice.
        presenter.view.showWarning(msg);
    }

    public void showSession(Session session) {
        presenter.view.showSession(session);
    }

}
