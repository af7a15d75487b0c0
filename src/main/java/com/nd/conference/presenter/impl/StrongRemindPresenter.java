/*
 * Process-wide static flag, on by default, that the setter changes for every reader at once.
 */
package com.nd.conference.presenter.impl;

/**
 * 会议强提醒开关（组件属性video_conference_force_remind）
 */
public class StrongRemindPresenter {

    private static boolean forceReminds = true;

    public static void setForceReminds(boolean on) {
        forceReminds = on;
    }

    public static boolean isForceReminds() {
        return forceReminds;
    }
}
