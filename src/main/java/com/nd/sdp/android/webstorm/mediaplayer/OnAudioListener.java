/*
 * Callback interface for an audio player's lifecycle: preparation, start, periodic progress,
 * pause, stop, completion and error, each reported through its own method.
 */
package com.nd.sdp.android.webstorm.mediaplayer;

import android.media.MediaPlayer;

/**
 * NDAudioPlayer 的播放状态回调
 */
public interface OnAudioListener {

    void onPrepared(MediaPlayer mediaPlayer);

    void onStart();

    /** 每秒一次: 当前位置和总时长(毫秒) */
    void onPlaying(int currentPosition, int duration);

    void onPause();

    void onStop();

    void onCompletion();

    void onError();
}
