/*
 * Adds the user's token and the app's Gaea key as headers to each enroll request.
 */
package com.nd.hy.android.enroll;

import com.nd.hy.android.enroll.utils.EnrollStringUtil;
import com.nd.hy.android.enroll.utils.UCManagerUtil;
import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * 报名请求带上用户凭据（UC 令牌）与应用的 Gaea 标识
 */
public class EnrollRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String token = UCManagerUtil.getUserToken();
        // With no user token the Authorization header is left out entirely; a token abc gives MAC
        // id="abc". The Gaea header is always sent.
        if (!EnrollStringUtil.isEmpty(token)) {
            request.addHeader("Authorization", "MAC id=\"" + token + "\"");
        }
        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
    }
}
