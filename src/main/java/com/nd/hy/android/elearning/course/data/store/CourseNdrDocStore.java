/*
 * Fetches one course document like CourseDocStore but with the ndr_documents kind, so the request
 * goes to that collection while the result is still a CourseDoc; nothing is cached.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseDoc;

import rx.Observable;

/**
 * 课程里的资源库文档
 */
public class CourseNdrDocStore extends BaseCourseStore {

    private String mCourseId;
    private String mResourceId;
    private boolean mNeedProgress;

    public static CourseNdrDocStore get(String courseId, String resourceId, boolean needProgress) {
        CourseNdrDocStore store = new CourseNdrDocStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        store.mNeedProgress = needProgress;
        return store;
    }

    public Observable<CourseDoc> network() {
        return api().getDocument(mCourseId, "ndr_documents", mResourceId, mNeedProgress);
    }
}
