package com.nd.android.common.widget.recorder.library;

/**
 * Gives the path of the file a new recording is written to.
 */
public interface IFileNameGenerator {

    String getFileName();
}
