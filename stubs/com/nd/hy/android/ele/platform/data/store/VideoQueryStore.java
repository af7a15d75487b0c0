// Stand-in for the ND e-learning platform library com.nd.hy.android.ele.platform: a video's resource, kept in
// memory once fetched from the resource gateway (GET <base>/v1/videos/<id>).
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.model.VideoResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class VideoQueryStore {

    private static final Map<String, VideoResource> CACHE = new ConcurrentHashMap<>();
    private static volatile String sBaseUrl;
    private final String mVideoId;

    private VideoQueryStore(String videoId) {
        mVideoId = videoId;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    static String getBaseUrl() {
        return sBaseUrl;
    }

    public static VideoQueryStore get(String videoId) {
        return new VideoQueryStore(videoId);
    }

    /** The kept resource, or null. */
    public Observable<VideoResource> query() {
        return Observable.just(CACHE.get(mVideoId));
    }

    public Observable<VideoResource> network() {
        return StoreHttp.get("/v1/videos/" + mVideoId, VideoResource.class).doOnNext(new rx.functions.Action1<VideoResource>() {
            @Override
            public void call(VideoResource resource) {
                CACHE.put(mVideoId, resource);
            }
        });
    }
}
