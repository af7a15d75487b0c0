/*
 * Hands loaded TimeLineItems to the PhotoPresenter's view and clears the loading flag that
 * PhotoPresenter.loadTimeline set, on completion or on error. An error also shows a
 * timeline-failure message built by ErrorMessages.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 相册时间轴读取结果订阅类
 *
 *
 */
class TimelineSubscriber extends Subscriber<TimeLineItems> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    TimelineSubscriber(PhotoPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(TimeLineItems result) {
        showTimeline(result);
    }

    @Override
    public void onCompleted() {
        presenter.view.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.setLoading(false);

        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_gettimeline_failed);

        presenter.view.showError(message);
    }

    public void showTimeline(TimeLineItems result) {
        // Runs before onCompleted clears the loading flag, since onNext is delivered first.
        presenter.view.showTimeline(result);
    }
}
