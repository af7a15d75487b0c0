/*
 * Decides whether a course shows the enroll block, picks the hint to show a user who cannot study
 * yet, and sends enroll requests. getUnLearnTip checks isShowEnrollContainer first; in some cases
 * it requests enrollment itself and returns null, otherwise it picks a string resource by
 * readPeriod and unLockType.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 未学习tip提示工具类
 */
public class CourseEnrollUtil {

    public static boolean isShowEnrollContainer(
            Boolean isAccessAllowed,
            int registType,
            int readPeriod
    ) {
        // True only when access is explicitly false, so null counts as not blocked; e.g. (false,
        // 2, 0) shows the container, while (null, 2, 0) or (false, 1, 0) does not.
        boolean isAccessAllow = isAccessAllowed != null && !isAccessAllowed;
        boolean isRegisteredType = registType != 1
                && registType != 4;
        boolean isReadPeriod = readPeriod != 23;
        return isAccessAllow && isRegisteredType && isReadPeriod;
    }

    public static String getUnLearnTip(
            String courseId,
            Boolean isAccessAllowed,
            int registType,
            int readPeriod,
            String preTitle,
            int unLockType,
            Object isPassAll

    ) {
        boolean isShowEnrollContainer = isShowEnrollContainer(isAccessAllowed, registType, readPeriod);
        if (!isShowEnrollContainer) {
            // Reached only when no container is shown: readPeriod 0 with registType 1 sends an
            // enroll request and returns null, readPeriod 20 returns null, and other values go on
            // to the tips.
            switch (readPeriod) {
                case 0: {
                    if (registType == 1) {
                        requestEnroll(courseId);
                        return null;
                    }
                }
                break;

                case 20: {
                    return null;
                }
            }
        }
        Context context = AppContextUtil.getContext();
        // When the container is shown, readPeriod is never 23, so this branch is reached only from
        // the path above.
        if (readPeriod == 23) {
            switch (unLockType) {
                case 1: {
                    return context.getString(R.string.course_stock_or_unlock_content, preTitle);
                }
                case 2: {
                    // isPassAll must be a Boolean when non-null, or the cast throws; null or true
                    // falls through to the general unlock tip.
                    if (isPassAll != null) {
                        boolean isAllPass = (Boolean) isPassAll;
                        if (!isAllPass) {
                            return context.getString(R.string.course_stock_and_unlock_content, preTitle);
                        }
                    }
                }
                break;

            }
            return context.getString(R.string.course_course_unlock_tip);
        }
        return context.getString(R.string.course_enroll_hint_choice_enroll);
    }

    public static void requestEnroll(String courseId) {
        // 记录点击立即申请的次数
        CourseAnalyticsUtil.ele2CourseApply();
        // The request runs on the io scheduler and its result is handled on the main thread.
        CourseAccessStore.get(courseId).network().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //请求成功刷新Enroll节点
                        MethodBridgeUtil.refreshEnroll();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //申请失败，刷新课程信息
                        MethodBridgeUtil.refreshCourseInfo();
                    }
                });
    }
}
