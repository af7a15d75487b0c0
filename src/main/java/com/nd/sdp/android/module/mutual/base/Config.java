/*
 * Holds static, process-wide settings for the study home: project, client and app key, plus two
 * flags derived from the project's study types.
 */
package com.nd.sdp.android.module.mutual.base;

import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;

import java.util.List;

/**
 * 学习首页的项目与频道配置
 */
public class Config {

    public static long sProjectId;
    public static long sClientId;
    public static String sAppKey;

    /** 项目开通了新版我的学习、新版必修 */
    public static boolean isMyStudy2;
    public static boolean isForceStudy2;

    /**
     * Resets both flags, then sets each one whose type string appears. For example, types
     * [mystudy2, other] give isMyStudy2 true and isForceStudy2 false. A null list throws
     * NullPointerException.
     */
    public static void ChannelConfig(List<ProjectStudyTypes.StudyType> items) {
        isMyStudy2 = false;
        isForceStudy2 = false;
        for (ProjectStudyTypes.StudyType item : items) {
            if ("mystudy2".equals(item.getType())) {
                isMyStudy2 = true;
            } else if ("forcestudy2".equals(item.getType())) {
                isForceStudy2 = true;
            }
        }
    }
}
