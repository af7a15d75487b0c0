/*
 * Keeps at most one MediaPlayer in a static slot, guarded by the class lock. play first stops
 * whatever occupies the slot, then prepares the configured file synchronously, stores and starts
 * the new player, and reports it to the config's callback. A normal finish releases the player and
 * calls onPlayComplete, while stop releases it and calls onStopPlayer.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one recording at a time: playing another, or stop, stops the one playing.
 */
public final class AudioRecordPlayer {

    /**
     * The playing instance, or null. It is read and written only while holding the
     * AudioRecordPlayer class lock.
     */
    private static MediaPlayer sPlayer;
    private static IAudioRecordPlayerCallback sCallback;

    private AudioRecordPlayer() {
    }

    public static synchronized void play(android.content.Context context, AudioRecordPlayerConfig config) throws IOException {
        stop();
        final MediaPlayer player = new MediaPlayer();
        final IAudioRecordPlayerCallback callback = config.mCallback;
        try {
            player.setDataSource(config.mFilePath);
            player.prepare();
        } catch (IOException e) {
            player.release();
            throw e;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The slot is cleared only if it still holds this player, so a completion from a
                // player that was already replaced leaves the current one in place.
                synchronized (AudioRecordPlayer.class) {
                    if (sPlayer == mp) {
                        sPlayer = null;
                        sCallback = null;
                    }
                }
                mp.release();
                if (callback != null) {
                    callback.onPlayComplete();
                }
            }
        });
        sPlayer = player;
        sCallback = callback;
        player.start();
        if (callback != null) {
            callback.onStartPlayer(player);
        }
    }

    public static synchronized void stop() {
        if (sPlayer != null) {
            MediaPlayer player = sPlayer;
            IAudioRecordPlayerCallback callback = sCallback;
            // Both fields are emptied before the callback runs, so a callback that calls play or
            // stop again finds an empty slot.
            sPlayer = null;
            sCallback = null;
            player.stop();
            player.release();
            if (callback != null) {
                callback.onStopPlayer();
            }
        }
    }
}
