/*
 * Static holder through which the host supplies the Q&A config and the course source. Both stay
 * null until set, and DataLayer's endpoint reads the service host from the config.
 */
package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.data.CourseList;

/**
 * 问答的宿主提供：配置与课程列表
 */
public class EleQaConfig {

    /** 宿主的课程列表（可选择的提问模块） */
    public interface ICourseService {
        /**
         * Returns one page of courses along with the total count across all pages.
         */
        CourseList getCourseList(int pageIndex, int pageSize);
    }

    private static final EleQaConfig sInstance = new EleQaConfig();

    private IConfig mConfig;
    private ICourseService mCourseService;

    public static EleQaConfig getInstance() {
        return sInstance;
    }

    public IConfig getConfig() {
        return mConfig;
    }

    public void setConfig(IConfig config) {
        mConfig = config;
    }

    public ICourseService getCourseService() {
        return mCourseService;
    }

    public void setCourseService(ICourseService courseService) {
        mCourseService = courseService;
    }
}
