/*
 * Plays each opened Video through its own android MediaPlayer and reports lifecycle events to the
 * NotificationService found by app id. open releases any earlier player, builds a new one with
 * this object as its prepared, completion, error and size listener, then prepares asynchronously.
 * onPrepared reports prepare, seeks to the saved position, starts, and reports play start. The
 * bound VideoView's SurfaceHolder callbacks attach and detach the display as the surface appears
 * and goes, so onBindView may run before or after open. mScaleType is kept so that a view bound
 * later still receives it.
 */
package com.nd.sdp.ele.android.video.engine;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import java.io.IOException;

/**
 * 播放引擎：系统 MediaPlayer 播放当前视频，状态变化经 NotificationService 通知插件
 */
public class VideoEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private final String mAppId;
    private MediaPlayer mMediaPlayer;
    private VideoView mVideoView;
    private ScaleType mScaleType;
    private Video mVideo;

    public VideoEngine(String appId) {
        mAppId = appId;
    }

    /**
     * Looked up on every call, not cached, so each event goes to whatever NotificationService.get
     * returns for mAppId at that moment.
     */
    private NotificationService notifier() {
        return NotificationService.get(mAppId);
    }

    public void onBindView(VideoView videoView, ViewGroup parent) {
        mVideoView = videoView;
        // Applies the scale last saved by setScale, so setScale may run before or after the view
        // is bound.
        videoView.setScaleType(mScaleType);
        videoView.getHolder().addCallback(this);
    }

    public void setScale(ScaleType scaleType) {
        mScaleType = scaleType;
        if (mVideoView != null) {
            mVideoView.setScaleType(scaleType);
        }
    }

    public void open(Video video) {
        // Releasing first means the engine holds at most one MediaPlayer; a second open drops the
        // old player along with its listeners.
        release();
        mVideo = video;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        if (mVideoView != null) {
            SurfaceHolder holder = mVideoView.getHolder();
            // The display is attached here only if the surface already exists; otherwise
            // surfaceCreated attaches it later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mMediaPlayer.setDisplay(holder);
            }
        }
        try {
            mMediaPlayer.setDataSource(video.getVideoUrl());
            // prepareAsync returns at once; onPrepared carries on with the start sequence when
            // preparation is done.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Synchronous setup failures all become one fixed ErrorInfo of unknown and IO codes,
            // sent down the same onPlayError path that onError uses with the player's own codes.
            notifier().onPlayError(getState(), new ErrorInfo(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }

    public Video getVideo() {
        return mVideo;
    }

    public VideoState getState() {
        boolean ready = mMediaPlayer != null && mVideo != null;
        long position = 0;
        long duration = 0;
        if (ready) {
            try {
                // Before preparation finishes, these calls may throw IllegalStateException;
                // position and duration then stay 0.
                position = mMediaPlayer.getCurrentPosition();
                duration = mMediaPlayer.getDuration();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
        }
        return new VideoState(mVideo, position, duration);
    }

    public TrackState getTrackState() {
        // MediaPlayer reports width 0 until a video size is known, so before that point this state
        // says there is no video track.
        return new TrackState(mMediaPlayer != null && mMediaPlayer.getVideoWidth() > 0);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void pause() {
        // Only an actually running player is paused, so repeated pause calls send a single
        // onVideoPause.
        if (isPlaying()) {
            mMediaPlayer.pause();
            notifier().onVideoPause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            notifier().onVideoPlayStart();
        }
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            // The player gets an int cast of the position, while onVideoSeek receives the original
            // long value.
            mMediaPlayer.seekTo((int) position);
            notifier().onVideoSeek(position);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // With the field null, isPlaying, pause, resume, seekTo and the surface callbacks do
            // nothing until the next open.
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Prepare is reported before the seek, so its VideoState is read before jumping to
        // lastPosition.
        notifier().onVideoPrepare(getState());
        // Example: a lastPosition of 90000 seeks to 90000 ms before start; a lastPosition of 0
        // starts from the beginning.
        if (mVideo.getLastPosition() > 0) {
            mp.seekTo((int) mVideo.getLastPosition());
        }
        mp.start();
        notifier().onVideoPlayStart();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifier().onVideoFinish(getState());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        notifier().onPlayError(getState(), new ErrorInfo(what, extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mVideoView != null) {
            mVideoView.setVideoSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Detaches the display when the surface is destroyed; surfaceCreated attaches the new
            // holder if the surface comes back.
            mMediaPlayer.setDisplay(null);
        }
    }
}
