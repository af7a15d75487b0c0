/*
 * Groups a VR progress record with its course id and VR id, the values that
 * CourseApi.uploadVrProgress takes as path parts beside its ProgressData body. It has only getters
 * and setters and no JSON annotations.
 */
package com.nd.hy.android.elearning.course.data.model;

/**
 * 一次 VR 学习的进度：课程、VR 资源与进度
 */
public class CourseVRProgress {

    private String courseId;
    private String vrId;
    private ProgressData progressData;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVrId() {
        return vrId;
    }

    public void setVrId(String vrId) {
        this.vrId = vrId;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    public void setProgressData(ProgressData progressData) {
        this.progressData = progressData;
    }
}
