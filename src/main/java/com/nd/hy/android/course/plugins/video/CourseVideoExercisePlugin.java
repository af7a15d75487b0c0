/*
 * Pausing goes through the plugin's video player and resuming through that player's video engine,
 * so both hooks act on the player the plugin was built with.
 */
package com.nd.hy.android.course.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 课程视频里的练习插件：练习期间暂停视频，练习结束后继续
 */
public class CourseVideoExercisePlugin extends VideoPlugin {

    public CourseVideoExercisePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    public void onExerciseStart() {
        getVideoPlayer().pause();
    }

    public void onExerciseEnd() {
        getVideoPlayer().getVideoEngine().resume();
    }
}
