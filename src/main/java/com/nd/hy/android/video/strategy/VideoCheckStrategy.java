/*
 * Chooses videos to play from candidates grouped by quality, steered by a bit-flag strategy.
 * checkFirstVideo walks qualities in the map's key order and emits the first video that passes a
 * validity check. checkOtherVideo then removes that video from the same map and, when
 * CHECK_OTHER_IN_BUFFER is set, emits one checked video per remaining quality. Every check goes
 * through checkFirstAvailableVideo, which probes http/https URLs remotely and treats other paths
 * as local files.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.ele.android.video.tools.VideoFormat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy {
    /**
     * Held weakly, so get() may return null after the context is collected; that null is passed to
     * the log and error calls.
     */
    private WeakReference<Context> mContext;
    private String mAppId;
    public static final int NO_CHECK = 0;
    public static final int CHECK_FIRST_VALID = 1;
    public static final int CHECK_OTHER_IN_BUFFER = 2;
    public static final int CHECK_IN_CHANGE_QUALITY = 4;
    public static final int DELETE_CHECK_INVALID = 8;
    private int strategy;

    public VideoCheckStrategy(Context context, String appId, int strategy) {
        this.mContext = new WeakReference(context);
        this.mAppId = appId;
        this.strategy = strategy;
    }

    public VideoCheckStrategy(Context context, String appId) {
        this.mContext = new WeakReference(context);
        this.mAppId = appId;
        // Default is 1 | 2 = 3, so both the first-video check and the per-quality check of the
        // rest are on.
        this.strategy = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER;
    }

    public boolean isNeedCheck() {
        // Tests only the CHECK_FIRST_VALID bit: 3 & 1 = 1 gives true, 2 & 1 = 0 gives false.
        return (this.strategy & CHECK_FIRST_VALID) > 0;
    }

    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> qualityListMap) {
        // defer plus just reads the map only on subscription, and subscribeOn moves the checks
        // onto the IO scheduler; null is emitted when no quality has a valid video.
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(qualityListMap);
            }
        }).map(new Func1<Map<Quality, List<Video>>, Video>() {
            public Video call(Map<Quality, List<Video>> qualityListMap) {
                return VideoCheckStrategy.this.getFirstAvailableVideo(qualityListMap);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Meant to follow checkFirstVideo: the doOnNext step mutates the caller's map by removing
     * firstVideo from its quality's list, so that video is not checked again.
     */
    public Observable<List<Video>> checkOtherVideo(final Video firstVideo, final Map<Quality, List<Video>> qualityListMap) {
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(qualityListMap);
            }
        }).doOnNext(new Action1<Map<Quality, List<Video>>>() {
            public void call(Map<Quality, List<Video>> qualityListMap) {
                VideoCheckStrategy.this.removeVideoFromMap(firstVideo, qualityListMap);
            }
        }).map(new Func1<Map<Quality, List<Video>>, List<Video>>() {
            public List<Video> call(Map<Quality, List<Video>> qualityListMap) {
                // With strategy 3, 3 & 2 = 2 > 0 selects getAvailableVideos; with strategy 1 the
                // map is flattened by VideoFormat.mapToList with no checks.
                return (VideoCheckStrategy.this.strategy & CHECK_OTHER_IN_BUFFER) > 0 ? VideoCheckStrategy.this.getAvailableVideos(qualityListMap) : VideoFormat.mapToList(qualityListMap);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Video> checkFirstValidVideoInSameQuality(final List<Video> videoInSameQualityList) {
        return Observable.defer(new Func0<Observable<List<Video>>>() {
            public Observable<List<Video>> call() {
                return Observable.just(videoInSameQualityList);
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<List<Video>, Video>() {
            public Video call(List<Video> videoInSameQualityList) {
                return VideoCheckStrategy.this.checkFirstAvailableVideo(videoInSameQualityList);
            }
        });
    }

    /**
     * Stops at the first quality whose list yields a valid video, so which video wins depends on
     * the map's key iteration order.
     */
    private Video getFirstAvailableVideo(Map<Quality, List<Video>> qualityListMap) {
        Video video = null;
        Iterator iterator = qualityListMap.keySet().iterator();

        while (iterator.hasNext()) {
            Quality quality = (Quality) iterator.next();
            List<Video> videoInSameQualityList = qualityListMap.get(quality);
            video = this.checkFirstAvailableVideo(videoInSameQualityList);
            if (video != null) {
                break;
            }
        }
        return video;
    }

    private void removeVideoFromMap(Video removeVideo, Map<Quality, List<Video>> qualityListMap) {
        Iterator iterator = qualityListMap.keySet().iterator();

        while (iterator.hasNext()) {
            Quality quality = (Quality) iterator.next();
            // Keys are matched with ==, and only the first matching quality's list is changed;
            // List.remove drops the first element equal to removeVideo, if present.
            if (removeVideo.getQuality() == quality) {
                List<Video> videoInSameQualityList = qualityListMap.get(quality);
                videoInSameQualityList.remove(removeVideo);
                break;
            }
        }
    }

    private List<Video> getAvailableVideos(Map<Quality, List<Video>> qualityListMap) {
        // Collects at most one video per quality, the first valid one in its list; qualities with
        // none are left out, so the result may be empty.
        ArrayList<Video> availableVideoList = new ArrayList();
        Iterator iterator = qualityListMap.keySet().iterator();

        while (iterator.hasNext()) {
            Quality quality = (Quality) iterator.next();
            List<Video> videoInSameQualityList = qualityListMap.get(quality);
            Video checkingVideo = this.checkFirstAvailableVideo(videoInSameQualityList);
            if (checkingVideo != null) {
                availableVideoList.add(checkingVideo);
            }
        }
        return availableVideoList;
    }

    /**
     * Empty URLs are skipped before checkVideoValidity, so they produce no start/end logs; the
     * loop breaks at the first valid video and returns null otherwise.
     */
    final Video checkFirstAvailableVideo(List<Video> videoInSameQualityList) {
        Video availableVideo = null;
        Iterator iterator = videoInSameQualityList.iterator();

        while (iterator.hasNext()) {
            Video video = (Video) iterator.next();
            String url = video.getVideoUrl();
            if(!TextUtils.isEmpty(url)) {
                if(this.checkVideoValidity(video)) {
                    availableVideo = video;
                    break;
                }
            }

        }
        return availableVideo;
    }

    private boolean checkVideoValidity(Video video) {
        boolean validity = false;
        LogUtil.checkVideoStart(this.mContext.get(), video);
        String path = video.getVideoUrl();
        if(!TextUtils.isEmpty(path)) {
            LogUtil.showDebugLog(this, "video checking : " + path);
            if(path.startsWith("http://") || path.startsWith("https://")) {
                validity = this.checkUrlValidity(video);
            } else {
                File localVideo = new File(path);
                validity = this.checkFileValidity(localVideo);
            }
        }
        LogUtil.checkVideoEnd(this.mContext.get(), video, validity);
        return validity;
    }

    private boolean checkUrlValidity(Video video) {
        try {
            return VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException e) {
            this.uploadErrorMessage(video, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }

        return false;
    }

    private boolean checkFileValidity(File localVideo) {
        return localVideo.exists();
    }

    private void uploadErrorMessage(Video video, ErrorLogException exception) {
        try {
            UploadErrorMessage errorMessage = exception.getErrorMessage(this.mContext.get(), video);
            // The report is sent only when the exception builds a message; any failure in building
            // or sending is logged and swallowed.
            if(errorMessage != null) {
                NotificationService.get(this.mAppId).onVideoError(errorMessage);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
