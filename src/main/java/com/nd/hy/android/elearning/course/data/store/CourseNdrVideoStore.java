/*
 * Fetches one course video through getVideo with the ndr_videos kind; get() fixes the course, the
 * resource and the need_progress flag, and nothing is cached.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVideo;

import rx.Observable;

/**
 * 课程里的资源库视频
 */
public class CourseNdrVideoStore extends BaseCourseStore {

    private String mCourseId;
    private String mResourceId;
    private boolean mNeedProgress;

    public static CourseNdrVideoStore get(String courseId, String resourceId, boolean needProgress) {
        CourseNdrVideoStore store = new CourseNdrVideoStore();
        store.mCourseId = courseId;
        store.mResourceId = resourceId;
        store.mNeedProgress = needProgress;
        return store;
    }

    public Observable<CourseVideo> network() {
        return api().getVideo(mCourseId, "ndr_videos", mResourceId, mNeedProgress);
    }
}
