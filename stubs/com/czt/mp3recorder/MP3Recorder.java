// Stand-in for the czt MP3 recorder library (a native LAME encoder, not served): records the microphone into the file through MediaRecorder (AAC, not MP3).
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File mFile;
    private MediaRecorder mRecorder;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        mFile.getParentFile().mkdirs();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        mRecorder.prepare();
        mRecorder.start();
    }

    /** 当前音量, 0 到 2000 */
    public int getVolume() {
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude() * 2000 / 32767;
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }
}
