/*
 * Keeps one running video exercise and its plugin in static fields: setting them calls the
 * plugin's onExerciseStart, and finishing calls onExerciseEnd and clears both, so a second set
 * replaces the first without ending it.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.course.data.VideoExerciseData;
import com.nd.hy.android.course.plugins.video.CourseVideoExercisePlugin;

/**
 * 正在进行的视频练习：打开练习时记下，练习结束时交还给它的插件
 */
public class VideoExerciseUtil {

    private static VideoExerciseData sData;
    private static CourseVideoExercisePlugin sPlugin;

    public static void setVideoExerciseData(VideoExerciseData data, CourseVideoExercisePlugin plugin) {
        sData = data;
        sPlugin = plugin;
        if (plugin != null) {
            plugin.onExerciseStart();
        }
    }

    public static VideoExerciseData getVideoExerciseData() {
        return sData;
    }

    /** 练习结束：视频继续 */
    public static void finishVideoExercise() {
        if (sPlugin != null) {
            sPlugin.onExerciseEnd();
        }
        // Cleared only after onExerciseEnd, so the plugin can still read the data during that
        // callback.
        sData = null;
        sPlugin = null;
    }
}
