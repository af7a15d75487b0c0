/*
 * Holds the plugin config path; it is built through the nested Builder and cannot be changed
 * afterwards. VideoPlayer hands the path to its plugin-application superclass.
 */
package com.nd.sdp.ele.android.video;

/**
 * 播放器配置：插件配置文件（assets 下）的路径
 */
public class VideoConfiguration {

    private final String mPluginPath;

    private VideoConfiguration(String pluginPath) {
        mPluginPath = pluginPath;
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {
        private String mPluginPath;

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        /**
         * A path that was never set is passed through as null.
         */
        public VideoConfiguration build() {
            return new VideoConfiguration(mPluginPath);
        }
    }
}
