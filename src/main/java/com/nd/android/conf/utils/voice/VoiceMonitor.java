package com.nd.android.conf.utils.voice;

import android.content.Context;
import android.media.AudioManager;

import com.nd.android.conf.utils.voice.event.IDeviceEvent;

/**
 * 音频播放，采集的监测
 */
public class VoiceMonitor implements IDeviceMonitor {

    private IDeviceEvent mDeviceEvent;

    private AudioManager mAudioManager;

    public static final int VOICE_MUTE = 1;//静音
    public static final int VOICE_LOW = 2;//音量低

    /**
     * 初始化
     *
     * @param context
     * @param _IDeviceEvent
     */
    public void register(Context context, IDeviceEvent _IDeviceEvent) {
        this.mDeviceEvent = _IDeviceEvent;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Low volume is reported through the event and returned as VOICE_LOW; otherwise 0 is returned.
     * DeviceMonitorManager then passes the returned value to the same event's onReceive.
     */
    @Override
    public int doCheck() {
        if (this.mAudioManager != null) {
            // 通话音量的最大值
            int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // 不超过最大音量的20%时视为音量低
            int voiceWarnningThreshold = (int) (maxVol * 0.2);

            // 音量
            int varCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            if (varCurrVolume <= voiceWarnningThreshold) {
                if (mDeviceEvent != null) {
                    mDeviceEvent.onReceive(VOICE_LOW);
                }
                return VOICE_LOW;
            }
        }
        return 0;
    }

    /**
     * After this call, doCheck does nothing until register is called again.
     */
    public void ungister() {
        this.mDeviceEvent = null;
        this.mAudioManager = null;
    }

    @Override
    public IDeviceEvent getDeviceEvent() {
        return mDeviceEvent;
    }
}
