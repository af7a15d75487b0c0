/*
 * Fetches one course link by course id and resource id through the fixed urls path; no progress
 * flag is sent, and nothing is cached.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseUrl;

import rx.Observable;

/**
 * 课程里的链接
 */
public class CourseUrlStore extends BaseCourseStore {

    private String mCourseId;
    private String mResourceId;

    public static CourseUrlStore get(String courseId, String resourceId) {
        CourseUrlStore store = new CourseUrlStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        return store;
    }

    public Observable<CourseUrl> network() {
        return api().getUrl(mCourseId, mResourceId);
    }
}
