/*
 * Keeps at most one video view and one audio player in a process-wide instance. Each start calls
 * stop first, so starting any media ends whatever played before. A video is a VideoView added to
 * fill the container found by id in the activity. An audio is a MediaPlayer prepared
 * asynchronously that starts itself once ready. Both play the resource's first address and hide
 * the cover view only when there is something to play.
 */
package com.nd.hy.android.ele.exam.media.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.nd.hy.android.ele.exam.media.config.MediaConfig;

import java.io.IOException;
import java.util.List;

/**
 * Plays a quiz's media in its card: a video in the card's container, an audio in the background.
 * One plays at a time.
 */
public class MediaPlayHelper {

    private static final MediaPlayHelper INSTANCE = new MediaPlayHelper();

    private MediaPlayer mAudioPlayer;
    private VideoView mVideoView;

    public static MediaPlayHelper getInstance() {
        return INSTANCE;
    }

    /** A fresh id for a media card's container, so that each card's media plays in its own. */
    public int getMediaLayoutId() {
        return View.generateViewId();
    }

    public void startVideo(MediaConfig config) {
        // Stopping comes first, so a missing address or container still leaves nothing playing.
        stop();
        String url = firstUrl(config.getMediaResource().getUrlInfoList());
        ViewGroup container = (ViewGroup) config.getFragmentActivity().findViewById(config.getFlMediaId());
        if (url == null || container == null) {
            return;
        }
        hide(config.getCoverView());
        mVideoView = new VideoView(config.getFragmentActivity());
        container.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    public void startAudio(MediaConfig config) {
        stop();
        String url = firstUrl(config.getMediaResource().getUrlInfoList());
        if (url == null) {
            return;
        }
        hide(config.getCoverView());
        mAudioPlayer = new MediaPlayer();
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mAudioPlayer.setDataSource(url);
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once, and the listener above starts playback when preparing
            // finishes, so the caller's thread is not held while the source loads.
            mAudioPlayer.prepareAsync();
        } catch (IOException e) {
            // If the source cannot be set, the player is released again and the helper is left
            // idle.
            stop();
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // The view is removed from whatever container holds it, so no stopped view is left in
            // the card.
            if (mVideoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
            mVideoView = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    private static String firstUrl(List<String> urls) {
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    private static void hide(View cover) {
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }
}
