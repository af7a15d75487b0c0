// Stand-in for the ND library com.nd.sdp.android.ele.timer: where the server time comes from.
package com.nd.sdp.android.ele.timer.core;

public interface GetTimeable {
    /** The server's time in milliseconds. */
    long queryTime();
}
