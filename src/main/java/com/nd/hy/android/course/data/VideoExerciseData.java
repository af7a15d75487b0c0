/*
 * An immutable pair of course id and video id, fixed at construction. Being Serializable, it can
 * travel in an Intent or a Bundle.
 */
package com.nd.hy.android.course.data;

import java.io.Serializable;

/**
 * 视频中的练习：所在课程与视频
 */
public class VideoExerciseData implements Serializable {

    private final String mCourseId;
    private final String mVideoId;

    public VideoExerciseData(String courseId, String videoId) {
        mCourseId = courseId;
        mVideoId = videoId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
