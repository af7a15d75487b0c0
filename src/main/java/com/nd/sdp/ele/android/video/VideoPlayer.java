/*
 * Plays video as a plugin application. The Builder supplies an activity delegate, a container id
 * and a configuration. The constructor creates an engine and a check strategy bound to this
 * player's app id. open asks a ContentProvider for videos. play groups them by quality, picks the
 * first usable one, either through the strategy or simply first in the list, and opens it in the
 * engine on the main thread. Every stage is announced to plugins through the NotificationService
 * for the same app id, and stop releases the engine and tells plugins before the base application
 * stops.
 */
package com.nd.sdp.ele.android.video;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.VideoEngine;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.strategy.VideoCheckStrategy;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频播放器：插件应用 + 播放引擎。open 加载内容，检查出首个可用视频后播放
 */
public class VideoPlayer extends PluginApplication<VideoPlayer> {

    private final ActivityDelegate mDelegate;
    private final VideoEngine mVideoEngine;
    private final VideoCheckStrategy mCheckStrategy;

    private VideoPlayer(Builder builder) {
        // The Builder must have both a configuration and a delegate set, or this constructor
        // throws NullPointerException.
        super(builder.mContainerId, builder.mConfiguration.getPluginPath());
        mDelegate = builder.mDelegate;
        mVideoEngine = new VideoEngine(getAppId());
        mCheckStrategy = new VideoCheckStrategy(mDelegate.getActivity(), getAppId());
    }

    @Override
    public FragmentActivity getActivity() {
        return mDelegate.getActivity();
    }

    @Override
    public boolean isFullScreen() {
        return mDelegate.isFullScreen();
    }

    public VideoEngine getVideoEngine() {
        return mVideoEngine;
    }

    public void setOnVideoPlayerListener(OnApplicationListener<VideoPlayer> listener) {
        setOnApplicationListener(listener);
    }

    private NotificationService notifier() {
        // Looked up on each call; NotificationService.get returns the same instance for the same
        // app id.
        return NotificationService.get(getAppId());
    }

    /**
     * Plugins hear that loading started before load runs, and that loading completed before play
     * begins.
     */
    public void open(ContentProvider contentProvider) {
        notifier().onContentLoadingStart();
        contentProvider.load(new OnContentLoadingListener() {
            @Override
            public void onContentLoadingComplete(List<Video> videoList) {
                notifier().onContentLoadingComplete(videoList);
                play(videoList);
            }
        });
    }

    private void play(final List<Video> videoList) {
        // A LinkedHashMap keeps qualities in first-seen order: videos a(HD), b(SD), c(HD) give HD
        // to [a, c] and SD to [b].
        Map<Quality, List<Video>> qualityMap = new LinkedHashMap<>();
        for (Video video : videoList) {
            if (!qualityMap.containsKey(video.getQuality())) {
                qualityMap.put(video.getQuality(), new ArrayList<Video>());
            }
            qualityMap.get(video.getQuality()).add(video);
        }
        notifier().onCheckStart(videoList);
        // Without checking, the first listed video is used as is. An empty list emits null, which
        // leads to the play-error branch below.
        Observable<Video> first = mCheckStrategy.isNeedCheck() ? mCheckStrategy.checkFirstVideo(qualityMap)
                : Observable.just(videoList.isEmpty() ? null : videoList.get(0));
        // The result is handled on the main thread, so the engine is opened and the notifications
        // are sent from there.
        first.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Video>() {
            @Override
            public void call(Video video) {
                // Sent before the released check, so plugins hear that checking ended even when
                // playback is skipped.
                notifier().onCheckEnd(videoList);
                // stop may have run while checking; returning here keeps a released engine from
                // being opened.
                if (isReleased()) {
                    return;
                }
                if (video == null) {
                    // Having no usable video is reported as an unknown MediaPlayer error with IO
                    // as the detail code.
                    notifier().onPlayError(mVideoEngine.getState(),
                            new ErrorInfo(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
                } else {
                    mVideoEngine.open(video);
                }
            }
        });
    }

    public void setScale(ScaleType scaleType) {
        mVideoEngine.setScale(scaleType);
    }

    public void setFullScreen(boolean isFullScreen) {
        // The order is: plugins are told first, then the activity switches, then the plugin
        // manager changes mode.
        notifier().onBeforeFullScreen(isFullScreen);
        mDelegate.setFullScreen(isFullScreen);
        getPluginManager().changeMode(isFullScreen ? Mode.FULL_SCREEN : Mode.NORMAL);
    }

    public void pause() {
        mVideoEngine.pause();
    }

    /**
     * 停止播放并结束播放器
     */
    @Override
    public void stop() {
        // Returns at once when the player is already released, so the engine is not released a
        // second time.
        if (isReleased()) {
            return;
        }
        mVideoEngine.release();
        notifier().onVideoPlayerStop();
        super.stop();
    }

    public void finish() {
        // Closing is left to the delegate, which receives this player.
        mDelegate.finish(this);
    }

    public static class Builder {
        private ActivityDelegate mDelegate;
        private int mContainerId;
        private VideoConfiguration mConfiguration;

        public Builder setAppDelegate(ActivityDelegate delegate) {
            mDelegate = delegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer(this);
        }
    }
}
