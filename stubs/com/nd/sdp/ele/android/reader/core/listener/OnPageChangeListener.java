package com.nd.sdp.ele.android.reader.core.listener;

/**
 * Stand-in for the ND document reader's page listener (reader library, not served): a plugin that
 * follows the reader's pages. onBeforePageChanged returns true to stop the change.
 */
public interface OnPageChangeListener {

    boolean onBeforePageChanged(int from, int to);

    void onAfterPageChanged(int to);
}
