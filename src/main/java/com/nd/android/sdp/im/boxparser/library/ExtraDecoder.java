package com.nd.android.sdp.im.boxparser.library;

import android.text.Spannable;

/**
 * Decodes a box text further (emotions, links) before it is shown.
 */
public interface ExtraDecoder {

    Spannable decode(Spannable spannable);
}
