/*
 * Fetches the current Session from the SessionApi singleton and emits it to the subscriber.
 * AlbumManagePresenter.startSession runs it on the io scheduler, and SessionSubscriber hands the
 * session to the view or shows a warning on failure. Unlike the other workers, it reads nothing
 * from the presenter's view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.data.SessionApi;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

class SessionFetcher implements Observable.OnSubscribe<Session> {

    final AlbumManagePresenter presenter;

    SessionFetcher(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Session> subscriber) {
        fetchSession(subscriber);
    }

    public void fetchSession(Subscriber<? super Session> subscriber) {
        Session session;
        try {
            session = SessionApi.getInstance().getSession();
            subscriber.onNext(session);
        } catch (DaoException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Reached after both the success path and the DaoException path.
        subscriber.onCompleted();
    }

}
