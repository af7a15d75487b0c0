/*
 * Writes debug lines to the Android log, all under the tag "ExamLog", putting the caller's tag and
 * a space before each message.
 */
package com.nd.hy.android.ele.exam.data.log;

import android.util.Log;

/**
 * The answering log.
 */
public final class ExamLog {

    private ExamLog() {
    }

    public static void d(String tag, String msg) {
        Log.d("ExamLog", tag + " " + msg);
    }
}
