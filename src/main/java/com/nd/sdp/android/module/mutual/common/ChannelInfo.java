/*
 * Immutable, serializable holder for a channel page's display name.
 */
package com.nd.sdp.android.module.mutual.common;

import java.io.Serializable;

/**
 * 频道页面的信息：显示名
 */
public class ChannelInfo implements Serializable {

    private final String mDisplayName;

    public ChannelInfo(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
