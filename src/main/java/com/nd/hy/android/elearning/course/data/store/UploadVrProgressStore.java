/*
 * Sends one VR learning progress record to the course API. get() wraps the record, and query()
 * unpacks its course id, VR id and progress data into the upload call.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseVRProgress;

import rx.Observable;

/**
 * 上传一次 VR 学习的进度
 */
public class UploadVrProgressStore extends BaseCourseStore {

    private CourseVRProgress mProgress;

    public static UploadVrProgressStore get(CourseVRProgress progress) {
        UploadVrProgressStore store = new UploadVrProgressStore();
        store.mProgress = progress;
        return store;
    }

    /**
     * The record's fields are read here rather than in get(), so a null progress passed to get()
     * only fails when query() runs.
     */
    public Observable<String> query() {
        return api().uploadVrProgress(mProgress.getCourseId(), mProgress.getVrId(), mProgress.getProgressData());
    }
}
