// Stand-in for the media recorder library (com.nd.android.social.mediaRecorder, outside code): how long a recording may last.
package com.nd.android.social.mediaRecorder.internal;

import java.io.Serializable;

public class RecorderOption implements Serializable {
    private int mMaxSeconds = 10;

    public int getMaxSeconds() {
        return mMaxSeconds;
    }

    public RecorderOption setMaxSeconds(int maxSeconds) {
        mMaxSeconds = maxSeconds;
        return this;
    }
}
