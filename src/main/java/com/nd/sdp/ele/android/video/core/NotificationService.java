/*
 * Routes one player's events to that player's plugins, with one service per app id kept in a
 * static map. Each event method reads the plugin list again from PluginServices and keeps only
 * VideoPlugin instances. Most events then post a small runnable per plugin that calls the matching
 * static handle method. Finish, errors, stop, show-from-error and reload instead run an Rx chain
 * that calls plugins synchronously. A posted event reaches a plugin with a view later, on the
 * view's thread, so it can arrive after a synchronous event sent after it: VideoPlayer sends check
 * end and then play error, and such a plugin sees the error first.
 */
package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 播放器事件分发：每个播放器（appId）一个，把事件交给它的插件。插件已有视图时在其 UI 线程执行，
 * 否则立即执行。
 */
public class NotificationService {

    /**
     * Static for the whole process. get adds entries and this class removes none, so each service
     * lasts as long as the process.
     */
    private static final Map<String, NotificationService> sServices = new HashMap<>();

    private final String mAppId;

    private NotificationService(String appId) {
        mAppId = appId;
    }

    /**
     * synchronized so that concurrent first requests for one id create a single instance; two
     * calls with an equal id return the same object.
     */
    public static synchronized NotificationService get(String appId) {
        NotificationService service = sServices.get(appId);
        if (service == null) {
            service = new NotificationService(appId);
            sServices.put(appId, service);
        }
        return service;
    }

    private List<Plugin> getPlugins() {
        // The lookup runs on every event, so the next event already sees plugins added to or
        // removed from the application.
        PluginApplication application = PluginServices.getInstance().getPluginApplication(mAppId);
        // The list is copied so that changes to the manager's list during dispatch do not disturb
        // the loop. With no application under this id, the list is empty and the event is dropped.
        return application == null ? new ArrayList<Plugin>() : new ArrayList<>(application.getPluginManager().getPluginList());
    }

    private List<VideoPlugin> getVideoPlugins() {
        // Plugins of other types never receive posted events, because every posting path goes
        // through this filter.
        List<VideoPlugin> plugins = new ArrayList<>();
        for (Plugin plugin : getPlugins()) {
            if (plugin instanceof VideoPlugin) {
                plugins.add((VideoPlugin) plugin);
            }
        }
        return plugins;
    }

    private static void post(VideoPlugin plugin, Runnable runnable) {
        // view.post queues the runnable for the view's thread and returns at once. Without a view,
        // the callback runs now on the caller's thread, so its timing depends on whether the
        // plugin has created its view yet.
        View view = plugin.getView();
        if (view != null) {
            view.post(runnable);
        } else {
            runnable.run();
        }
    }

    // ---------- 内容加载与检查 ----------

    public void onContentLoadingStart() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, ContentLoadingStartRunnable.create(plugin));
        }
    }

    public void onContentLoading(int progress) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, ContentLoadingRunnable.create(plugin, progress));
        }
    }

    public void onContentLoadingComplete(List<Video> videoList) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, ContentLoadingCompleteRunnable.create(plugin, videoList));
        }
    }

    /**
     * The runnables call these package-private handle methods when they run. Being static, they
     * let a runnable hold only the plugin and the event arguments.
     */
    static void handleContentLoading(VideoPlugin plugin, int progress) {
        plugin.onContentLoading(progress);
    }

    /**
     * Takes a raw List, so element types are not checked here; the event methods pass the
     * List<Video> they were given.
     */
    static void handleContentLoadingComplete(VideoPlugin plugin, List list) {
        plugin.onContentLoadingComplete(list);
    }

    public void onCheckStart(List<Video> videoList) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, CheckStartRunnable.create(plugin, videoList));
        }
    }

    public void onChecking(Video video) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, CheckingRunnable.create(plugin, video));
        }
    }

    public void onCheckEnd(List<Video> videoList) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, CheckEndRunnable.create(plugin, videoList));
        }
    }

    static void handleCheckStart(VideoPlugin plugin, List list) {
        plugin.onCheckStart(list);
    }

    static void handleChecking(VideoPlugin plugin, Video video) {
        plugin.onChecking(video);
    }

    static void handleCheckEnd(VideoPlugin plugin, List list) {
        plugin.onCheckEnd(list);
    }

    public void onVideoError(UploadErrorMessage errorMessage) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            // Called directly rather than posted, so every plugin gets it on the caller's thread,
            // even one that has a view.
            plugin.onVideoError(errorMessage);
        }
    }

    // ---------- 播放 ----------

    public void onVideoPrepare(VideoState videoState) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoPrepareRunnable.create(plugin, videoState));
        }
    }

    public void onVideoPlayStart() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoPlayStartRunnable.create(plugin));
        }
    }

    /**
     * time is handed on unchanged; this class neither reads nor converts it.
     */
    public void onAfterVideoPlay(Video video, long time) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, AfterVideoPlayRunnable.create(plugin, video, time));
        }
    }

    public void onVideoLoading(float progress) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoLoadingRunnable.create(plugin, progress));
        }
    }

    public void onVideoLoadingRate(float rate) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoLoadingRateRunnable.create(plugin, rate));
        }
    }

    public void onVideoSeek(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoSeekRunnable.create(plugin, position));
        }
    }

    public void onVideoPause() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VideoPauseRunnable.create(plugin));
        }
    }

    static void handleAfterVideoPlay(VideoPlugin plugin, Video video, long time) {
        plugin.onAfterVideoPlay(video, time);
    }

    static void handleVideoPrepare(VideoPlugin plugin, VideoState videoState) {
        plugin.onVideoPrepare(videoState);
    }

    static void handleVideoLoading(VideoPlugin plugin, float progress) {
        plugin.onVideoLoading(progress);
    }

    static void handleVideoLoadingRate(VideoPlugin plugin, float rate) {
        plugin.onVideoLoadingRate(rate);
    }

    static void handleVideoSeek(VideoPlugin plugin, long position) {
        plugin.onVideoSeek(position);
    }

    // ---------- 结束、错误、停止、重载：同步分发给视频插件 ----------

    @SuppressWarnings("unchecked")
    public void onVideoFinish(VideoState videoState) {
        // Runs synchronously in plugin-list order because no scheduler is set. If a plugin
        // callback throws, Rx ends the pass, plugins later in the list miss the event, and the
        // throwable goes to the error action.
        Observable.from(getPlugins()).filter(VideoFinishPluginFilter.create())
                .subscribe(VideoFinishAction.create(videoState), PrintStackTraceAction.create());
    }

    @SuppressWarnings("unchecked")
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        Observable.from(getPlugins()).filter(PlayErrorPluginFilter.create())
                .subscribe(PlayErrorAction.create(videoState, errorInfo), PrintStackTraceAction.create());
    }

    @SuppressWarnings("unchecked")
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        Observable.from(getPlugins()).filter(PlayErrorFinishPluginFilter.create())
                .subscribe(PlayErrorFinishAction.create(errorInfo), PrintStackTraceAction.create());
    }

    @SuppressWarnings("unchecked")
    public void onVideoPlayerStop() {
        Observable.from(getPlugins()).filter(VideoPlayerStopPluginFilter.create())
                .subscribe(VideoPlayerStopAction.create(), PrintStackTraceAction.create());
    }

    @SuppressWarnings("unchecked")
    public void onShowFromError() {
        // Only video plugins that also implement OnShowFromErrorListener receive this event. The
        // map step casts each one so the action can call the listener.
        Observable.from(getPlugins()).filter(ShowFromErrorPluginFilter.create())
                .filter(ShowFromErrorListenerFilter.create())
                .map(ShowFromErrorListenerCast.create())
                .subscribe(ShowFromErrorAction.create(), PrintStackTraceAction.create());
    }

    @SuppressWarnings("unchecked")
    public void onReload(List<Video> videoList) {
        Observable.from(getPlugins()).filter(ReloadPluginFilter.create())
                .subscribe(ReloadAction.create(videoList), PrintStackTraceAction.create());
    }

    /**
     * Returns a boxed Boolean, the type that Rx filter functions return.
     */
    static Boolean isVideoPluginForVideoFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    /**
     * These synchronous handlers take the event arguments first and the plugin last, the reverse
     * of the posted handle methods.
     */
    static void handleVideoFinish(VideoState videoState, VideoPlugin plugin) {
        plugin.onVideoFinish(videoState);
    }

    static Boolean isVideoPluginForPlayError(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void handlePlayError(VideoState videoState, ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayError(videoState, errorInfo);
    }

    static Boolean isVideoPluginForPlayErrorFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void handlePlayErrorFinish(ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayErrorFinish(errorInfo);
    }

    static Boolean isVideoPluginForVideoPlayerStop(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean isVideoPluginForShowFromError(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean isShowFromErrorListener(VideoPlugin plugin) {
        return plugin instanceof OnShowFromErrorListener;
    }

    static OnShowFromErrorListener asShowFromErrorListener(VideoPlugin plugin) {
        return (OnShowFromErrorListener) plugin;
    }

    static Boolean isVideoPluginForReload(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void handleReload(List list, VideoPlugin plugin) {
        plugin.onReload(list);
    }

    // ---------- 音量、亮度、手势 ----------

    public void onVolumeChangeStart(int volume) {
        // Start, change and end are posted separately for each plugin. Posts to one view run in
        // the order they were made, so a plugin with a view sees them in call order.
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VolumeChangeStartRunnable.create(plugin, volume));
        }
    }

    public void onVolumeChange(int volume) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VolumeChangeRunnable.create(plugin, volume));
        }
    }

    public void onVolumeChangeEnd() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, VolumeChangeEndRunnable.create(plugin));
        }
    }

    static void handleVolumeChangeStart(VideoPlugin plugin, int volume) {
        plugin.onVolumeChangeStart(volume);
    }

    static void handleVolumeChange(VideoPlugin plugin, int volume) {
        plugin.onVolumeChange(volume);
    }

    public void onBrightnessChangeStart(int brightness) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, BrightnessChangeStartRunnable.create(plugin, brightness));
        }
    }

    public void onBrightnessChange(int brightness) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, BrightnessChangeRunnable.create(plugin, brightness));
        }
    }

    public void onBrightnessChangeEnd() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, BrightnessChangeEndRunnable.create(plugin));
        }
    }

    static void handleBrightnessChangeStart(VideoPlugin plugin, int brightness) {
        plugin.onBrightnessChangeStart(brightness);
    }

    static void handleBrightnessChange(VideoPlugin plugin, int brightness) {
        plugin.onBrightnessChange(brightness);
    }

    /**
     * The same MotionEvent object goes to every plugin; a plugin with a view reads it only when
     * its runnable runs.
     */
    public void onGestureStart(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, GestureStartRunnable.create(plugin, motionEvent));
        }
    }

    public void onGestureEnd(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, GestureEndRunnable.create(plugin, motionEvent));
        }
    }

    public void onGestureSeekStart(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, GestureSeekStartRunnable.create(plugin, position));
        }
    }

    public void onGestureSeek(long startPosition, long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, GestureSeekRunnable.create(plugin, startPosition, position));
        }
    }

    public void onGestureSeekEnd(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, GestureSeekEndRunnable.create(plugin, position));
        }
    }

    static void handleGestureStart(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureStart(motionEvent);
    }

    static void handleGestureEnd(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureEnd(motionEvent);
    }

    static void handleGestureSeekStart(VideoPlugin plugin, long position) {
        plugin.onGestureSeekStart(position);
    }

    static void handleGestureSeek(VideoPlugin plugin, long startPosition, long position) {
        plugin.onGestureSeek(startPosition, position);
    }

    static void handleGestureSeekEnd(VideoPlugin plugin, long position) {
        plugin.onGestureSeekEnd(position);
    }

    // ---------- 全屏与工具栏 ----------

    public void onBeforeFullScreen(boolean fullScreen) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(plugin, BeforeFullScreenRunnable.create(plugin, fullScreen));
        }
    }

    static void handleBeforeFullScreen(VideoPlugin plugin, boolean fullScreen) {
        // The listener check happens when the runnable runs. Every video plugin therefore gets a
        // posted runnable, and plugins without OnFullScreenListener ignore it.
        if (plugin instanceof OnFullScreenListener) {
            ((OnFullScreenListener) plugin).onBeforeFullScreen(fullScreen);
        }
    }

    public void onToolBarActionStart() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            // Unlike the state-change event, start is posted only to plugins that implement
            // OnToolBarListener, and its runnable receives the listener itself; end works the same
            // way.
            if (plugin instanceof OnToolBarListener) {
                post(plugin, ToolBarActionStartRunnable.create((OnToolBarListener) plugin));
            }
        }
    }

    public void onToolBarStateChanged(boolean visible) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            // Posted to every video plugin; handleToolBarStateChanged then ignores it for plugins
            // without OnToolBarListener.
            post(plugin, ToolBarStateChangedRunnable.create(plugin, visible));
        }
    }

    public void onToolBarActionEnd() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            if (plugin instanceof OnToolBarListener) {
                post(plugin, ToolBarActionEndRunnable.create((OnToolBarListener) plugin));
            }
        }
    }

    static void handleToolBarStateChanged(VideoPlugin plugin, boolean visible) {
        if (plugin instanceof OnToolBarListener) {
            ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
        }
    }
}
