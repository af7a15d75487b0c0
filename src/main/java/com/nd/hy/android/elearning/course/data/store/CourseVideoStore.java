/*
 * Builds the network request for one video resource of a course. The static get() fixes the course
 * id, resource id and progress flag, and network() passes them to the API client that
 * BaseCourseStore provides.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVideo;

import rx.Observable;

/**
 * 课程里的视频
 */
public class CourseVideoStore extends BaseCourseStore {

    /**
     * Course, resource and progress flag, set only by get() and read by network().
     */
    private String mCourseId;
    private String mResourceId;
    private boolean mNeedProgress;

    public static CourseVideoStore get(String courseId, String resourceId, boolean needProgress) {
        CourseVideoStore store = new CourseVideoStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        store.mNeedProgress = needProgress;
        return store;
    }

    /**
     * Hands back the API's Observable directly, passing the fixed string "videos" between the
     * course id and the resource id.
     */
    public Observable<CourseVideo> network() {
        return api().getVideo(mCourseId, "videos", mResourceId, mNeedProgress);
    }
}
