/*
 * Reads timeline items for the view's owner between the given begin and end times, passing the
 * earlier TimeLineItems to AlbumRepository.loadTimeLine and emitting whatever that call returns.
 * PhotoPresenter.loadTimeline runs it on the IO scheduler. TimelineSubscriber shows the result and
 * clears the loading flag.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 相册时间轴读取定义类
 *
 *
 */
class TimelineOnSubscribe implements Observable.OnSubscribe<TimeLineItems> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 上一次 timeline 读取后返回的 TimeLineItems 对象
     */
    final TimeLineItems  items;

    /**
     * Passed unchanged to loadTimeLine as the start of the range; no format check is made here.
     */
    final String beginTime;

    /**
     * Passed unchanged to loadTimeLine as the end of the range.
     */
    final String endTime;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     * @param items     历次读取累积得到的 TimeLineItems 对象
     * @param beginTime 本次读取的起始时间
     * @param endTime   本次读取的结束时间
     */
    TimelineOnSubscribe(PhotoPresenter presenter, TimeLineItems items, String beginTime, String endTime) {
        this.presenter = presenter;
        this.items = items;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public void call(Subscriber subscriber) {
        this.loadTimeline(subscriber);
    }

    public void loadTimeline(Subscriber<? super TimeLineItems> s) {
        try {
            TimeLineItems result = AlbumRepository.loadTimeLine(this.items, this.beginTime, this.endTime, this
                    .presenter.view.getOwner());
            s.onNext(result);
        }
        catch (ResourceException tr) {
            tr.printStackTrace();
            s.onError(tr);
        }
        s.onCompleted();
    }
}
