package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

/**
 * The states of a played recording.
 */
public interface IAudioRecordPlayerCallback {

    void onStartPlayer(MediaPlayer mediaPlayer);

    void onPlayComplete();

    void onStopPlayer();
}
