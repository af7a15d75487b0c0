/*
 * Ends a timeline request for AlbumPhotoPresenter by forwarding the items to the presenter's view.
 * It reads the presenter's view field each time rather than keeping its own reference.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Delivers the loaded timeline to the view. The loading indicator is cleared on completion and on
 * error alike.
 */
class AlbumPhotoTimelineSubscriber extends Subscriber<TimeLineItems> {

    AlbumPhotoTimelineSubscriber(AlbumPhotoPresenter presenter) {
        this.presenter = presenter;
    }
    final AlbumPhotoPresenter presenter;

    @Override
    public void onNext(TimeLineItems timelineItems) {
        showTimeline(timelineItems);
    }

    @Override
    public void onCompleted() {
        // onCompleted comes after onNext, so the loading state is cleared only once the timeline
        // is shown.
        presenter.view.showLoading(false);
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.showLoading(false);
        // Text comes from the throwable, with the timeline-failure string as the fallback.
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_gettimeline_failed);
        presenter.view.showMessage(msg);
    }

    public void showTimeline(TimeLineItems timeLineItems) {
        presenter.view.showTimeline(timeLineItems);
    }

}
