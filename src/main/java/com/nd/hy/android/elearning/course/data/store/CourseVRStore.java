/*
 * Fetches one VR resource of a course by course id and resource id through the fixed vrs path; no
 * progress flag is sent, and nothing is cached.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVR;

import rx.Observable;

/**
 * 课程里的VR 资源
 */
public class CourseVRStore extends BaseCourseStore {

    private String mCourseId;
    private String mResourceId;

    public static CourseVRStore get(String courseId, String resourceId) {
        CourseVRStore store = new CourseVRStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        return store;
    }

    public Observable<CourseVR> network() {
        return api().getVR(mCourseId, mResourceId);
    }
}
