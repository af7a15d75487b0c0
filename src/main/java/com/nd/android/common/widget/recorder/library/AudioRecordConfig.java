/*
 * Settings for one press-and-hold recording, built through Builder: the maximum and minimum
 * duration and the volume tick interval, all in milliseconds, plus the file name generator and the
 * callback. Fields are package-private so the recorder reads them directly.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * The limits (in milliseconds), file names and callback of a recording.
 */
public class AudioRecordConfig {

    /**
     * Defaults: 60 seconds maximum, 1 second minimum, and a volume report every 200 ms.
     */
    long mMaxRecordTime = 60000;
    long mMinRecordTime = 1000;
    long mVolumeChangeDuration = 200;
    /**
     * No default for the generator or the callback; the recorder calls both without null checks,
     * so both have to be set.
     */
    IFileNameGenerator mPathGenerator;
    IAudioRecordCallback mCallback;

    private AudioRecordConfig() {
    }

    public static class Builder {

        /**
         * build returns this same instance, so setters called after build still change a config
         * that has already been handed out.
         */
        private final AudioRecordConfig mConfig = new AudioRecordConfig();

        public Builder setMaxRecordTime(long millis) {
            mConfig.mMaxRecordTime = millis;
            return this;
        }

        public Builder setMinRecordTime(long millis) {
            mConfig.mMinRecordTime = millis;
            return this;
        }

        public Builder setRecrodPathGenerator(IFileNameGenerator generator) {
            mConfig.mPathGenerator = generator;
            return this;
        }

        /** How often, in milliseconds, the volume is reported. */
        public Builder setVolumeChangeDuration(long millis) {
            mConfig.mVolumeChangeDuration = millis;
            return this;
        }

        public Builder setCallback(IAudioRecordCallback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public AudioRecordConfig build() {
            return mConfig;
        }
    }
}
