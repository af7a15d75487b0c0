/*
 * Turns a touch listener into a press-and-hold recorder. Each press creates a Recording that
 * records AMR-NB from the microphone into a file named by the config's generator. While the take
 * is running, the Recording re-posts itself on the main thread each volume interval to report
 * volume and elapsed time, and stops the take at the maximum time. Moving the finger above or
 * below the view marks the take as cancelling. On release the file is kept and reported as a
 * success, or it is deleted and reported as an error. The mDone flag ensures that the start
 * failure, the time limit or the release reports a result only once.
 */
package com.nd.android.common.widget.recorder.library;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;

import java.io.File;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

/**
 * Press-and-hold recording: pressing a view records AMR into a new file, releasing it keeps the
 * recording, releasing it after moving the finger off the view cancels it.
 */
public final class AudioRecordManager {

    /**
     * Main-looper handler, so the ticks run on the UI thread alongside the touch callbacks.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AudioRecordManager() {
    }

    public static void stopPlayer() {
        AudioRecordPlayer.stop();
    }

    /** A take released before the minimum time: it is reported through recordError. */
    public static class RecordTooShortException extends Exception {
        RecordTooShortException(String message) {
            super(message);
        }
    }

    public static View.OnTouchListener getTouchListener(final AudioRecordConfig config) {
        return new View.OnTouchListener() {
            // The take of the current press; cleared on release or cancel, so later moves are
            // ignored.
            private Recording mRecording;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mRecording = new Recording(config);
                        mRecording.start();
                        // Returning true on the down event is what makes the view receive the
                        // following move and up events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (mRecording != null) {
                            // Only vertical exits count: y below 0 or beyond the view's height
                            // cancels, but sliding sideways off the view does not.
                            mRecording.setCancelling(event.getY() < 0 || event.getY() > v.getHeight());
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mRecording != null) {
                            // A system ACTION_CANCEL is treated like sliding off: the file is
                            // deleted and a cancellation is reported.
                            mRecording.finish(event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                            mRecording = null;
                        }
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    /** One recording, from the press to the release or the time limit. */
    private static class Recording implements Runnable {

        private final AudioRecordConfig mConfig;
        private final IAudioRecordCallback mCallback;
        private MediaRecorder mRecorder;
        private String mPath;
        private long mStart;
        private boolean mCancelling;
        private boolean mDone;

        Recording(AudioRecordConfig config) {
            mConfig = config;
            mCallback = config.mCallback;
        }

        void start() {
            // The generator is asked for a fresh path on every press.
            mPath = mConfig.mPathGenerator.getFileName();
            try {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(mPath);
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                // On any setup failure the recorder is released and the take is marked done, so
                // later moves and the release report nothing more; only recordError is called.
                release();
                mDone = true;
                mCallback.recordError(e);
                return;
            }
            // Time is measured with elapsedRealtime, which does not jump when the wall clock is
            // changed.
            mStart = SystemClock.elapsedRealtime();
            mCallback.startRecord();
            // The first tick comes one interval after the start.
            HANDLER.postDelayed(this, mConfig.mVolumeChangeDuration);
        }

        void setCancelling(boolean cancelling) {
            // Callbacks fire only when the state changes, not on every move event, and never after
            // the take is done.
            if (!mDone && cancelling != mCancelling) {
                mCancelling = cancelling;
                if (cancelling) {
                    mCallback.tryToCancelRecord();
                } else {
                    mCallback.normalRecord();
                }
            }
        }

        /** Ticks while recording: volume and time, and the stop at the time limit. */
        @Override
        public void run() {
            if (mDone) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - mStart;
            // The stop happens at the first tick at or after the limit; with the defaults of 60000
            // ms and 200 ms ticks, a take can run up to one interval past 60 s.
            if (elapsed >= mConfig.mMaxRecordTime) {
                // Reported in whole seconds, for example 60 of 60, before stopping.
                mCallback.updateTime(mConfig.mMaxRecordTime / 1000, mConfig.mMaxRecordTime / 1000);
                stop();
                // The file is kept, and its path is passed along with the timeout.
                mCallback.recordTooLong(mPath, new TimeoutException("longer than " + mConfig.mMaxRecordTime + " ms"));
                return;
            }
            // getMaxAmplitude gives the peak since the previous call; dividing by the 16-bit
            // maximum 32767 scales it to 0..1.
            mCallback.updateVolumeView(mRecorder.getMaxAmplitude() / 32767.0);
            // Seconds are truncated, so 1999 ms is reported as 1.
            mCallback.updateTime(elapsed / 1000, mConfig.mMaxRecordTime / 1000);
            HANDLER.postDelayed(this, mConfig.mVolumeChangeDuration);
        }

        void finish(boolean cancelled) {
            if (mDone) {
                return;
            }
            // For example, a release after 800 ms with the 1000 ms minimum reports 0 s, deletes
            // the file and reports RecordTooShortException.
            long elapsed = SystemClock.elapsedRealtime() - mStart;
            mCallback.updateTime(elapsed / 1000, mConfig.mMaxRecordTime / 1000);
            stop();
            if (cancelled || mCancelling || elapsed < mConfig.mMinRecordTime) {
                new File(mPath).delete();
                // Cancellation takes precedence over too-short when both apply.
                mCallback.recordError(cancelled || mCancelling ? new CancellationException("cancelled")
                        : new RecordTooShortException(elapsed + " ms, less than " + mConfig.mMinRecordTime));
            } else {
                mCallback.recordSuccess(mPath);
            }
        }

        private void stop() {
            // Marked done first, so a tick that is already queued returns at once.
            mDone = true;
            // Removes the pending tick, so no more volume or time updates follow.
            HANDLER.removeCallbacks(this);
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped with no data: the file is unusable, the result is still reported
            }
            release();
        }

        private void release() {
            if (mRecorder != null) {
                mRecorder.release();
                // Set to null so a second release call does nothing.
                mRecorder = null;
            }
        }
    }
}
