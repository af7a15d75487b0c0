// Stand-in for the ND e-learning platform library com.nd.hy.android.ele.platform: a video's playable files,
// kept in memory once fetched from the resource gateway (GET <base>/v1/videos/<id>/urls).
package com.nd.hy.android.ele.platform.data.store;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

public class VideoQueryUrlStore {

    private static final Map<String, List<VideoFileUrl>> CACHE = new ConcurrentHashMap<>();
    private final String mVideoId;

    private VideoQueryUrlStore(String videoId) {
        mVideoId = videoId;
    }

    public static VideoQueryUrlStore get(String videoId) {
        return new VideoQueryUrlStore(videoId);
    }

    /** The kept files, or null. */
    public Observable<List<VideoFileUrl>> query() {
        return Observable.just(CACHE.get(mVideoId));
    }

    public Observable<List<VideoFileUrl>> network() {
        return StoreHttp.<List<VideoFileUrl>>get("/v1/videos/" + mVideoId + "/urls",
                TypeFactory.defaultInstance().constructCollectionType(List.class, VideoFileUrl.class))
                .doOnNext(new Action1<List<VideoFileUrl>>() {
                    @Override
                    public void call(List<VideoFileUrl> urls) {
                        CACHE.put(mVideoId, urls);
                    }
                });
    }
}
