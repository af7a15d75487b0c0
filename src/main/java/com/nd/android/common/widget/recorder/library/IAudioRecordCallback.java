package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * What happens to a recording made through AudioRecordManager's touch listener.
 */
public interface IAudioRecordCallback {

    void startRecord();

    /** The finger is back on the button: releasing it keeps the recording. */
    void normalRecord();

    /** The finger moved off the button: releasing it cancels the recording. */
    void tryToCancelRecord();

    /** @param volume the loudness, 0..1 */
    void updateVolumeView(double volume);

    void updateTime(long seconds, long limit);

    void recordSuccess(String recordPath);

    /** The maximum time was reached: the recording stopped there and is kept. */
    void recordTooLong(String recordPath, TimeoutException exception);

    /**
     * The take failed, or ended cancelled (a CancellationException) or shorter than the minimum
     * (an AudioRecordManager.RecordTooShortException); the file of an ended take is deleted.
     */
    void recordError(Throwable t);
}
