/*
 * Adds the old learning pages' entry points to a channel; ChannelFactory returns it only for the
 * channel registered as elearning.
 */
package com.nd.sdp.android.module.mutual.common;

import android.app.Activity;

/**
 * 旧版学习频道（old e-learning 组件注册时提供）：旧版的搜索、问答、下载页面
 */
public interface OldElearningIChannelHelper extends IChannelHelper {

    void initChannelTargetId();

    /**
     * Takes the project id as text and the client id as an int.
     */
    void setProjceId(String projectId, int clientId);

    void startSearchActivity(Activity activity, String userId, String projectId);

    void startQaActivity(Activity activity);

    void startDownloadActivity(Activity activity, String userId);
}
