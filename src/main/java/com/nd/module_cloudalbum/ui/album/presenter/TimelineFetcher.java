/*
 * Loads timeline data for the album-photo screen through AlbumRepository.loadTimeLine and emits
 * the returned TimeLineItems. It passes the existing items, the two range strings and the view's
 * owner. AlbumPhotoPresenter.loadTimeline runs it on the io scheduler, and
 * AlbumPhotoTimelineSubscriber handles the result.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class TimelineFetcher implements Observable.OnSubscribe<TimeLineItems> {

    final AlbumPhotoPresenter presenter;
    /**
     * The existing timeline, passed to the repository together with the range. The emitted value
     * is whatever loadTimeLine returns.
     */
    final TimeLineItems items;
    final String dateFrom;
    final String dateTo;

    TimelineFetcher(AlbumPhotoPresenter presenter, TimeLineItems items, String dateFrom, String dateTo) {
        this.presenter = presenter;

        this.items = items;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    public void call(Subscriber<? super TimeLineItems> subscriber) {
        fetchTimeline(subscriber);
    }

    public void fetchTimeline(Subscriber<? super TimeLineItems> subscriber) {
        TimeLineItems newItem;
        try {
            newItem = AlbumRepository.loadTimeLine(items, dateFrom, dateTo, presenter.view.getOwner());
            subscriber.onNext(newItem);
        } catch (ResourceException e) {
            e.printStackTrace();
            // A ResourceException skips onNext and reaches the subscriber as onError.
            subscriber.onError(e);
        }
        // Reached after both the success path and the error path.
        subscriber.onCompleted();
    }

}
