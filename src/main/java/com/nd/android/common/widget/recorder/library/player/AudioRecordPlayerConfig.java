/*
 * Carries the file path and callback that AudioRecordPlayer.play reads straight from the
 * package-private fields. Instances can only be made through the nested Builder.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;

/**
 * The recording to play and who is told of its playing.
 */
public class AudioRecordPlayerConfig {

    final Context mContext;
    /**
     * Stays null unless setFilePath is called, and play passes it directly to setDataSource.
     */
    String mFilePath;
    IAudioRecordPlayerCallback mCallback;

    private AudioRecordPlayerConfig(Context context) {
        mContext = context;
    }

    public static class Builder {

        private final AudioRecordPlayerConfig mConfig;

        public Builder(Context context) {
            mConfig = new AudioRecordPlayerConfig(context);
        }

        public Builder setAudioRecordPlayerCallback(IAudioRecordPlayerCallback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mConfig.mFilePath = filePath;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change a
         * config that has already been handed out.
         */
        public AudioRecordPlayerConfig build() {
            return mConfig;
        }
    }
}
