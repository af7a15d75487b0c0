/*
 * Fetches one course document: get() fixes the course, the resource and whether progress is
 * wanted, and network() calls getDocument with the documents kind; nothing is cached.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseDoc;

import rx.Observable;

/**
 * 课程里的文档
 */
public class CourseDocStore extends BaseCourseStore {

    private String mCourseId;
    private String mResourceId;
    private boolean mNeedProgress;

    public static CourseDocStore get(String courseId, String resourceId, boolean needProgress) {
        CourseDocStore store = new CourseDocStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        store.mNeedProgress = needProgress;
        return store;
    }

    public Observable<CourseDoc> network() {
        return api().getDocument(mCourseId, "documents", mResourceId, mNeedProgress);
    }
}
