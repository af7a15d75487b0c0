package com.nd.ele.android.measure.problem.utils;

import android.net.Uri;

import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * Sign-in parameters for web pages.
 */
public class TokenUtil {

    /** The query part that tells a web page of this host who is signed in. */
    public static String getWebAuth(String host) {
        return "uid=" + Uri.encode(UCManagerUtil.getUserId());
    }
}
