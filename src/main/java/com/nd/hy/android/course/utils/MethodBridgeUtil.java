/*
 * Posts one of three named events on the shared EventBus to ask course pages to refresh after a
 * progress upload, an enrollment or a change of course info; each method sends only its event's
 * name, with no payload.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * 通知课程页面刷新：进度上传后、报名后、课程信息变化后
 */
public class MethodBridgeUtil {

    public static final String EVENT_REFRESH_AFTER_PROGRESS = "course_refresh_after_progress";
    public static final String EVENT_REFRESH_ENROLL = "course_refresh_enroll";
    public static final String EVENT_REFRESH_COURSE_INFO = "course_refresh_course_info";

    public static void refreshAfterProgress() {
        EventBus.postEvent(EVENT_REFRESH_AFTER_PROGRESS);
    }

    public static void refreshEnroll() {
        EventBus.postEvent(EVENT_REFRESH_ENROLL);
    }

    public static void refreshCourseInfo() {
        EventBus.postEvent(EVENT_REFRESH_COURSE_INFO);
    }
}
