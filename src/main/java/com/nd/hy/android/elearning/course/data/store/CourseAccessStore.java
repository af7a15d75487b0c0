/*
 * Requests access to one course: get() binds the course id, and network() posts the literal body
 * {} and returns the server's reply as raw text.
 */
package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

/**
 * 申请学习课程（自动报名）
 */
public class CourseAccessStore extends BaseCourseStore {

    private String mCourseId;

    public static CourseAccessStore get(String courseId) {
        CourseAccessStore store = new CourseAccessStore();
        store.mCourseId = courseId;
        return store;
    }

    public Observable<String> network() {
        return api().requestAccess(mCourseId, "{}");
    }
}
