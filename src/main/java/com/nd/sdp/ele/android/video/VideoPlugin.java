/*
 * Base class for player plugins; every hook has an empty body, so a subclass overrides only the
 * events it needs. NotificationService calls these hooks in two ways. Video finish, play error,
 * play-error finish, player stop and reload run synchronously on the caller's thread, and
 * onVideoError is also called directly. The remaining hooks are posted to the plugin's view when
 * it has one, and run at once when it does not. Full-screen and toolbar events reach only plugins
 * that also implement the matching listener interfaces.
 */
package com.nd.sdp.ele.android.video;

import android.view.MotionEvent;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.List;

/**
 * 播放器插件：NotificationService 把播放器的各个事件分发到这些回调
 */
public abstract class VideoPlugin extends Plugin {

    public VideoPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        // Casts the host application, so this throws ClassCastException when the plugin is hosted
        // by an application that is not a VideoPlayer.
        return (VideoPlayer) getPluginContext().getPluginApplication();
    }

    public void onContentLoadingStart() {
    }

    public void onContentLoading(int progress) {
    }

    public void onContentLoadingComplete(List<Video> videoList) {
    }

    public void onCheckStart(List<Video> videoList) {
    }

    public void onChecking(Video video) {
    }

    public void onCheckEnd(List<Video> videoList) {
    }

    public void onVideoPrepare(VideoState videoState) {
    }

    public void onVideoPlayStart() {
    }

    public void onAfterVideoPlay(Video video, long time) {
    }

    public void onVideoLoading(float progress) {
    }

    public void onVideoLoadingRate(float rate) {
    }

    public void onVideoSeek(long position) {
    }

    public void onVideoPause() {
    }

    public void onVideoFinish(VideoState videoState) {
    }

    /**
     * VideoPlayer also fires this, with an unknown IO error, when no usable video is found.
     */
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
    }

    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    public void onVideoPlayerStop() {
    }

    public void onReload(List<Video> videoList) {
    }

    public void onVideoError(UploadErrorMessage errorMessage) {
    }

    public void onVolumeChangeStart(int volume) {
    }

    public void onVolumeChange(int volume) {
    }

    public void onVolumeChangeEnd() {
    }

    public void onBrightnessChangeStart(int brightness) {
    }

    public void onBrightnessChange(int brightness) {
    }

    public void onBrightnessChangeEnd() {
    }

    public void onGestureStart(MotionEvent motionEvent) {
    }

    public void onGestureEnd(MotionEvent motionEvent) {
    }

    public void onGestureSeekStart(long position) {
    }

    public void onGestureSeek(long startPosition, long position) {
    }

    public void onGestureSeekEnd(long position) {
    }
}
