/*
 * Listens to the proximity sensor only while a recording plays. onStartPlayer registers this
 * object, and onPlayComplete and onStopPlayer both go through release, which unregisters it and
 * restores normal mode with the speakerphone on. In between, each sensor reading switches the
 * audio route.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * While a recording plays, holding the phone to the ear (the proximity sensor) moves the sound
 * from the speaker to the earpiece; the speaker is back when playing ends.
 */
public class SensorPlayerCallback implements IAudioRecordPlayerCallback, SensorEventListener {

    private final SensorManager mSensorManager;
    private final AudioManager mAudioManager;

    public SensorPlayerCallback(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onStartPlayer(MediaPlayer mediaPlayer) {
        Sensor proximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Devices without a proximity sensor return null, so playback stays on the speaker.
        // release still resets the audio mode when playing ends.
        if (proximity != null) {
            mSensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPlayComplete() {
        release();
    }

    @Override
    public void onStopPlayer() {
        release();
    }

    /**
     * Shared by both ending callbacks, so a finished play and a stopped play leave the audio
     * settings the same.
     */
    private void release() {
        mSensorManager.unregisterListener(this);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A sensor that reports only near or far gives 0 or its maximum range, so any reading
        // below the maximum counts as near. For example, a reading of 0 with a 5 cm maximum is
        // near.
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        // Communication mode with the speakerphone off sends the sound to the earpiece. Far
        // restores normal mode with the speaker on.
        mAudioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
