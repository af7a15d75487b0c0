/*
 * Callback that receives the loaded list of videos once content loading completes.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

/**
 * 内容加载结果
 */
public interface OnContentLoadingListener {

    void onContentLoadingComplete(List<Video> videoList);
}
