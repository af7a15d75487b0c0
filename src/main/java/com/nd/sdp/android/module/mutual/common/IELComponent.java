/*
 * A channel that can also supply a study-home tab fragment for a tab type and parameter, and
 * describe itself.
 */
package com.nd.sdp.android.module.mutual.common;

import android.support.v4.app.Fragment;

/**
 * 可作为学习首页 Tab 的频道
 */
public interface IELComponent extends IChannelHelper {

    Fragment getChannelPage(String tabType, String tabParam);

    EleComponentInfo getComponentInfo();
}
