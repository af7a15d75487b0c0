package com.nd.hy.android.course.utils;

import com.nd.hy.android.enroll.utils.EnrollDialogUtil;

/**
 * 显示弹窗：同一 tag 的弹窗已显示时不再显示
 */
public class CourseViewUtil extends EnrollDialogUtil {
}
