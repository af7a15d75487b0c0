/*
 * Fetches a course catalog and keeps it per user; network() caches each catalog it passes on, and
 * bind() reads that cache without sending any request.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseCatalog;

import rx.Observable;
import rx.functions.Action1;

/**
 * 课程目录（取到后按用户缓存）
 */
public class CourseCatalogStore extends BaseCourseStore {

    private String mCourseId;
    private String mUserId;

    public static CourseCatalogStore get(String courseId, String userId) {
        CourseCatalogStore store = new CourseCatalogStore();
        store.mCourseId = courseId;
        store.mUserId = userId;
        return store;
    }

    public Observable<CourseCatalog> network() {
        return api().getCatalog(mCourseId).doOnNext(new Action1<CourseCatalog>() {
            @Override
            public void call(CourseCatalog catalog) {
                // Runs only after a successful reply, before the subscriber sees it; for user 7
                // and course c1 the key is catalog/7/c1.
                sCache.put("catalog/" + mUserId + "/" + mCourseId, catalog);
            }
        });
    }

    /** 当前用户缓存的课程目录，没有时为 null */
    public Observable<CourseCatalog> bind() {
        // The lookup happens when bind() is called, not on subscribe, so the Observable emits
        // whatever was cached at that moment, or null.
        return Observable.just((CourseCatalog) sCache.get("catalog/" + mUserId + "/" + mCourseId));
    }
}
