/*
 * VideoPlayer.open calls load and starts playback once the listener receives the video list.
 */
package com.nd.sdp.ele.android.video;

import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;

/**
 * 播放内容的来源：加载完成后把视频列表交给监听者
 */
public interface ContentProvider {

    void load(OnContentLoadingListener onContentLoadingListener);
}
