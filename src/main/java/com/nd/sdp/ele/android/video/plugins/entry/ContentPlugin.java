/*
 * Hands the player's video view and its parent container to the video engine once the views exist,
 * then switches between that video view and an audio background image each time playback starts.
 * onCreated must run first, because it looks up the views that onVideoPlayStart and
 * showDefaultBackground later toggle. The track check reads the engine's track state off the main
 * thread and applies the visibility change back on the main thread.
 */
package com.nd.sdp.ele.android.video.plugins.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 内容插件
 * <ul>
 * <li>该插件负责绑定VideoView</li>
 * <li>处理音频视频不同的ui</li>
 * </ul>
 */
public class ContentPlugin extends VideoPlugin implements OnFullScreenListener {

    private VideoView mVideoView;
    private ViewGroup mParentView;
    private ImageView mIvAudioBg;

    public ContentPlugin(final PluginContext context, final PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        //内容视图绑定到引擎中
        if (getVideoPlayer() != null && getVideoPlayer().getVideoEngine() != null) {
            // Binding is skipped when either the player or its engine is absent; the views are
            // still looked up, but nothing is attached to playback.
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }
        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
    }

    @Override
    public void onBeforeFullScreen(boolean isFullScreen) {
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        try {
            // The single null item only starts the chain. subscribeOn runs the track-state lookup
            // and containVideo on an io thread, and observeOn moves the view changes to the main
            // thread, where Android requires them. Stream errors are printed, not rethrown, while
            // the catch below only covers failures while building the chain.
            Observable.just(null)
                    .map(itemIgnore -> getVideoPlayer().getVideoEngine().getTrackState())
                    .subscribeOn(Schedulers.io())
                    .map(TrackState::containVideo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(containsVideo -> {
                        // An audio-only track shows the audio background. A track with video shows
                        // the video view again.
                        if (!containsVideo) {
                            showDefaultBackground();
                        } else {
                            mIvAudioBg.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    /**
     * Leaves the audio image visible and the video view gone, the reverse of the branch taken for
     * tracks that contain video.
     */
    private void showDefaultBackground() {
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }
}
