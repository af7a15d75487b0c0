/*
 * Resolves the exam center server base URL. A host configured for the component under the exam
 * center channel name wins; otherwise a fixed address is chosen by environment.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * EleConfig的Property辅助类
 */
public class ExamCenterPropertyHelper {
    /**
     * 测评中心BaseUrl的属性名
     */
    private static final String KEY_BASE_URL_HOST = "host";
    private static final String KEY_SETTING_HOST = "host_setting";

    /**
     * 获取测评中心BaseUrl
     *
     * @param envType 当前环境
     * @return BaseUrl
     */
    public static String getBaseUrl(String componentId, ProtocolConstant.ENV_TYPE envType) {
        //从config获取:后台服务器地址
        String ExamCenterBaseUrl = EleConfigPropertyUtils.getServerHost(componentId, ExamCenterChannelHelper.CHANNEL_NAME, KEY_BASE_URL_HOST);
        // A configured value that is null or empty counts as unset and triggers the environment
        // fallback below.
        Ln.d("EleConfig ExamCenterBaseUrl: " + ExamCenterBaseUrl);

        // 未配置时按环境使用默认地址
        if (TextUtils.isEmpty(ExamCenterBaseUrl)) {
            // DEV, AWS, TEST and PRE_FORMAL have their own defaults; any other environment gets
            // the last address.
            switch (envType) {
                case DEV:
                    ExamCenterBaseUrl = "http://exam-center-gateway.dev.example";
                    break;
                case AWS:
                    ExamCenterBaseUrl = "http://exam-center-api.aws.example";
                    break;
                case TEST:
                    ExamCenterBaseUrl = "http://exam-center-gateway.debug.example";
                    break;
                case PRE_FORMAL:
                    ExamCenterBaseUrl = "http://exam-center-gateway.beta.example";
                    break;
                default:
                    ExamCenterBaseUrl = "http://exam-center-gateway.edu.example";
                    break;
            }
            Ln.d("Local ExamCenterBaseUrl: " + ExamCenterBaseUrl);
        }

        // The result is never empty: it is either the configured host or one of the defaults.
        return ExamCenterBaseUrl;
    }

}
