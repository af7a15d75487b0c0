package com.nd.android.sdp.im.boxparser.library;

/**
 * A view that renders box messages with a {@link Config}.
 */
public interface Configable {

    Config getConfig();
}
