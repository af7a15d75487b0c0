/*
 * Holds one page of courses and the total count across all pages, so callers can tell whether more
 * pages remain.
 */
package com.nd.hy.android.sdp.qa.view.data;

import java.util.List;

/**
 * 一页课程与课程总数
 */
public class CourseList {

    private final int mTotalCount;
    private final List<ModuleItem> mCourseList;

    public CourseList(int totalCount, List<ModuleItem> courseList) {
        mTotalCount = totalCount;
        mCourseList = courseList;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<ModuleItem> getCourseList() {
        return mCourseList;
    }
}
