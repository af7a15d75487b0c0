/*
 * Fetches a course's info and keeps it per user; network() caches each reply it passes on, and
 * bind() reads that cache without sending any request.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseInfo;

import rx.Observable;
import rx.functions.Action1;

/**
 * 课程信息（取到后按用户缓存）
 */
public class CourseInfoStore extends BaseCourseStore {

    private String mCourseId;
    private String mUserId;

    public static CourseInfoStore get(String courseId, String userId) {
        CourseInfoStore store = new CourseInfoStore();
        store.mCourseId = courseId;
        store.mUserId = userId;
        return store;
    }

    public Observable<CourseInfo> network() {
        return api().getCourseInfo(mCourseId).doOnNext(new Action1<CourseInfo>() {
            @Override
            public void call(CourseInfo info) {
                // Stored only after a successful reply; the info/ prefix keeps these entries apart
                // from catalog entries in the same shared map.
                sCache.put("info/" + mUserId + "/" + mCourseId, info);
            }
        });
    }

    /** 当前用户缓存的课程信息，没有时为 null */
    public Observable<CourseInfo> bind() {
        // Reads the cache when bind() is called, so calling it before network() succeeds emits
        // null.
        return Observable.just((CourseInfo) sCache.get("info/" + mUserId + "/" + mCourseId));
    }
}
