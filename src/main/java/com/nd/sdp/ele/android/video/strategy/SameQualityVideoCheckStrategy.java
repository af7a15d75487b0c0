/*
 * Finds, on a background thread, the first video in a list whose source can actually be reached.
 * Each candidate with a non-empty URL goes through checkVideoValidity, which logs the start and
 * end of the check. It tests http and https URLs through VideoChecker and treats any other value
 * as a local file path. An ErrorLogException from the checker is turned into an error message and
 * sent to the NotificationService registered for the app id.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 用于检查视频有效性
 */
public class SameQualityVideoCheckStrategy {

    /**
     * Held weakly so the strategy does not keep the context alive; mContext.get() can then yield
     * null, and that null is passed as is to logging and error reporting.
     */
    private WeakReference<Context> mContext;
    private String mAppId;

    public SameQualityVideoCheckStrategy(Context context, String appId) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
    }

    /**
     * 检查相同清晰度下的首个有效视频
     */
    public Observable<Video> getAvailableVideoInSameQuality(final List<Video> videoList) {
        // The map ignores the emitted item and scans the captured list, and subscribeOn moves that
        // scan to an io thread. If no entry passes, the Observable emits null.
        return Observable.defer(() -> Observable.just(videoList))
                .subscribeOn(Schedulers.io())
                .map(video -> checkFirstAvailableVideo(videoList));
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
        for (Video videoBean : videoList) {
            String videoUrl = videoBean.getVideoUrl();
            // List order decides the result: for [empty url, broken, valid1, valid2] the first two
            // are skipped and valid1 is returned without valid2 ever being checked.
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
        // Reached after the checker threw; a failed check counts the same as an invalid link.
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
            UploadErrorMessage uem = ele.getErrorMessage(mContext.get(), videoBean);
            if (uem != null) {
                NotificationService.get(mAppId).onVideoError(uem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
