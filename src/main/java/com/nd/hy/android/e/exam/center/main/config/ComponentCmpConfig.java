/*
 * Holds three cmp root hosts in a process-wide configuration. A Builder collects them, build()
 * copies them into a fresh object, and setInstance publishes that object for getInstance callers.
 * setInstance ignores null and keeps the previous instance, so getInstance returns null only until
 * a non-null config has been set.
 */
package com.nd.hy.android.e.exam.center.main.config;

import com.nd.hy.android.commons.util.Ln;

/**
 * <p/>
 * 组件Cmp配置
 */
public class ComponentCmpConfig {

    /**
     * Shared by all readers; replaced wholesale by each non-null setInstance call rather than
     * modified field by field.
     */
    private static ComponentCmpConfig sInstance;

    /**
     * e-exam cmp host 根路径
     */
    private String mExamCmpHost;

    /**
     * 考试中心 cmp host 根路径
     */

    private String mExamCenterCmpHost;

    /**
     * 报名 cmp host 根路径
     */
    private String mEnrollCmpHost;

    public static void setInstance(ComponentCmpConfig instance) {
        if (instance != null) {
            sInstance = instance;
            // Logs toString(), which is not overridden here, so the log shows only the class name
            // and hash, not the hosts.
            Ln.d(sInstance.toString());
        } else {
            Ln.e("ComponentCmpConfig instance is null. it must not null");
        }
    }

    public static ComponentCmpConfig getInstance() {
        return sInstance;
    }


    public String getExamCmpHost() {
        return mExamCmpHost;

    }

    public String getExamCenterCmpHost() {
        return mExamCenterCmpHost;
    }

    public String getEnrollCmpHost() {
        return mEnrollCmpHost;
    }

    /**
     * 配置Builder
     */
    public static class Builder {

        private String mExamCmpHost;

        private String mExamCenterCmpHost;

        private String mEnrollCmpHost;

        /**
         * Copies all three hosts; any host whose setter was never called stays null in the built
         * config.
         */
        private void apply(ComponentCmpConfig config) {
            config.mExamCmpHost = mExamCmpHost;
            config.mExamCenterCmpHost = mExamCenterCmpHost;
            config.mEnrollCmpHost = mEnrollCmpHost;
        }

        public Builder setExamCenterCmpHost(String examCenterCmpHost) {
            mExamCenterCmpHost = examCenterCmpHost;
            return this;
        }

        public Builder setExamCmpHost(String examCmpHost) {
            mExamCmpHost = examCmpHost;
            return this;
        }

        public Builder setEnrollCmpHost(String enrollCmpHost) {
            mEnrollCmpHost = enrollCmpHost;
            return this;
        }

        /**
         * Each call returns a new object, so changing the builder afterwards does not alter a
         * config that was already built or published.
         */
        public ComponentCmpConfig build() {
            ComponentCmpConfig config = new ComponentCmpConfig();
            apply(config);
            return config;
        }
    }
}
