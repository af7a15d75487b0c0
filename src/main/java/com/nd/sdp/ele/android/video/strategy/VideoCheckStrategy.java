/*
 * Validates playback sources grouped by quality, running each check on an io thread and emitting
 * the result through an Observable. The bit mask chosen at construction decides whether the first
 * video is checked at all. It also decides whether the alternatives left after removing the
 * current video are checked or passed through unchecked. Every check funnels into
 * checkFirstAvailableVideo, which returns the first list entry whose URL is non-empty and whose
 * http/https link or local file passes. Checker failures are reported to the app's
 * NotificationService.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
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
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 用于检查视频有效性
 * <pre>
 * 该类可以检查用户播放视频列表或者播放单个视频
 * </pre>
 */
public class VideoCheckStrategy {

    /**
     * Each value is a single bit, so modes are combined with | and tested with & against zero.
     */
    public static final int NO_CHECK = 0x000;
    /** 检查首个视频的有效性 */
    public static final int CHECK_FIRST_VALID = 0x001;
    /** 当检查视频时发现失效的视频，自动获取列表中的下一个视频 */
    public static final int CHECK_OTHER_IN_BUFFER = 0x002;
    /** 当用户切换视频清晰度时对视频自动检查失效视频 */
    public static final int CHECK_IN_CHANGE_QUALITY = 0x004;

    /** 检查视频有效性，当视频无效时会删除这个视频 */
    public static final int DELETE_CHECK_INVALID = 0x008;

    /**
     * Bit mask of the constants above; the two-argument constructor stores 0x001 | 0x002 = 0x003.
     */
    private int strategy;
    private WeakReference<Context> mContext;
    private String mAppId;

    public VideoCheckStrategy(Context context, String appId, int type) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        this.strategy = type;
    }

    /**
     * 视频检查模式功能
     * <ul>
     * <li>{@link #CHECK_FIRST_VALID}检查首个视频的有效性</li>
     * <li>{@link #CHECK_OTHER_IN_BUFFER}当检查视频时发现失效的视频，自动获取列表中的下一个视频</li>
     * </ul>
     */
    public VideoCheckStrategy(Context context, String appId) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        this.strategy = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER;
    }

    /**
     * 检查视频是否有效
     * <p>检查模式包括</p>
     * <pre>1.检查首个视频有效性</pre>
     */
    public boolean isNeedCheck() {
        // True only when the CHECK_FIRST_VALID bit is set: a mask of 0x003 gives 0x003 & 0x001 = 1
        // and so true, while 0x006 gives 0 and so false.
        return (strategy & CHECK_FIRST_VALID) > 0;
    }

    /**
     * 检查视频有效性，并且返回一个有效的首个视频
     */
    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> mapVideo) {
        // The lambda ignores the emitted map and works on the captured one, on an io thread once
        // subscribed; it emits null when nothing passes.
        return Observable.defer(() -> Observable.just(mapVideo)).map(itemMap -> getFirstAvailableVideo(mapVideo))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 检查除当前播放视频以外的其他视频资源
     */
    public Observable<List<Video>> checkOtherVideo(final Video currentPlayVideo, final Map<Quality, List<Video>>
            qualityListMap) {
        // The current video is removed from its quality's list inside the caller's map itself, so
        // anyone else holding that list sees the change. With CHECK_OTHER_IN_BUFFER set, each
        // quality then contributes at most its first valid video. Without it, every remaining
        // video is flattened by VideoFormat.mapToList unchecked.
        return Observable.defer(() -> Observable.just(qualityListMap))
                .doOnNext(videoMap -> removeVideoFromMap(currentPlayVideo, videoMap))
                .map(videoMap -> {
                    if ((strategy & CHECK_OTHER_IN_BUFFER) > 0) {
                        return getAvailableVideos(videoMap);
                    } else {
                        return VideoFormat.mapToList(videoMap);
                    }
                }).subscribeOn(Schedulers.io());
    }

    private Video getFirstAvailableVideo(final Map<Quality, List<Video>> qualityListMap) {
        Video firstAvailableVideo = null;
        // Quality groups are visited in the map's key iteration order, and the first group
        // containing any valid video wins, even if a later group would also pass.
        for (Quality quality : qualityListMap.keySet()) {
            List<Video> tmpListVideo = qualityListMap.get(quality);
            firstAvailableVideo = checkFirstAvailableVideo(tmpListVideo);
            if (firstAvailableVideo != null) {
                break;
            }
        }
        return firstAvailableVideo;
    }

    /**
     * 检查相同清晰度下的首个有效视频
     */
    public Observable<Video> checkFirstValidVideoInSameQuality(final List<Video> videoList) {
        return Observable.defer(() -> Observable.just(videoList))
                .subscribeOn(Schedulers.io())
                .map(video -> checkFirstAvailableVideo(videoList));
    }

    /**
     * 在{@code listVideoMap}中移除视频{@code currentVideo}
     */
    private void removeVideoFromMap(final Video currentVideo, final Map<Quality, List<Video>> listVideoMap) {
        for (Quality quality : listVideoMap.keySet()) {
            // Qualities are compared by reference. List.remove drops only the first occurrence of
            // currentVideo, and if its quality is not a key the map is left unchanged.
            if (currentVideo.getQuality() == quality) {
                List<Video> listVideo = listVideoMap.get(quality);
                listVideo.remove(currentVideo);
                break;
            }
        }
    }

    private List<Video> getAvailableVideos(final Map<Quality, List<Video>> videoMap) {
        List<Video> videoList = new ArrayList<>();
        for (Quality quality : videoMap.keySet()) {
            List<Video> tmpListVideo = videoMap.get(quality);
            // A quality whose list holds no valid video is left out, so three qualities with one
            // dead group yield a two-element list.
            Video video = checkFirstAvailableVideo(tmpListVideo);
            if (video != null) {
                videoList.add(video);
            }
        }
        return videoList;
    }

    /**
     * 视频的可用检查，包含两种视频类型：本地和网络链接
     * <ol>
     * <li>本地资源：检查指定路径下是否文件存在</li>
     * <li>网络资源：检查链接是否有效</li>
     * </ol>
     */
    final Video checkFirstAvailableVideo(final List<Video> videoList) {
        Video firstAvailableVideo = null;
        // Stops at the first hit, so later entries are not checked over the network; returns null
        // when none pass, including for an empty list.
        for (Video videoBean : videoList) {
            String videoUrl = videoBean.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl) && checkVideoValidity(videoBean)) {
                firstAvailableVideo = videoBean;
                break;
            }
        }
        return firstAvailableVideo;
    }

    /**
     * 校验视频是否有效
     */
    private boolean checkVideoValidity(Video video) {
        boolean flag = false;

        LogUtil.checkVideoStart(mContext.get(), video);

        String videoUrl = video.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            LogUtil.showDebugLog(this, "video checking : " + videoUrl);

            //是否在线视频
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                flag = checkUrlValidity(video);
            } else {
                File localFile = new File(videoUrl);
                flag = checkFileValidity(localFile);
            }
        }

        LogUtil.checkVideoEnd(mContext.get(), video, flag);

        return flag;
    }

    /**
     * 检测在线链接是否存在
     */
    private boolean checkUrlValidity(Video videoBean) {
        try {
            return VideoChecker.check(videoBean.getVideoUrl());
        } catch (ErrorLogException ele) {
            uploadErrorMessage(videoBean, ele);
        } catch (NullPointerException e) {
            //TODO 该处仅仅作为日志提醒，应该在app自行处理
            Logger.printStackTrace(e);
        }
        // Reached after an ErrorLogException or NullPointerException from the checker, which is
        // reported or logged; the video then counts as invalid.
        return false;
    }

    /**
     * 检测本地资源是否存在
     */
    private boolean checkFileValidity(File localFile) {
        return localFile.exists();
    }

    /**
     * 上传错误日志文件
     */
    private void uploadErrorMessage(Video videoBean, ErrorLogException ele) {
        try {
            // Nothing is sent when the exception yields no message, and any failure while building
            // or sending it is only logged, so reporting cannot interrupt the check.
            UploadErrorMessage uem = ele.getErrorMessage(mContext.get(), videoBean);
            if (uem != null) {
                NotificationService.get(mAppId).onVideoError(uem);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

}
