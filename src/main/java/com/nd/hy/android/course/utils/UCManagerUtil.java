package com.nd.hy.android.course.utils;

/**
 * 当前登录用户（与报名用的是同一个 UC 用户）
 */
public class UCManagerUtil extends com.nd.hy.android.enroll.utils.UCManagerUtil {
}
