package com.nd.hy.android.elearning.compulsorynew.data.service.impl;

import com.nd.hy.android.elearning.compulsorynew.data.protocol.ClientApiV2;
import com.nd.hy.android.elearning.compulsorynew.initial.Config;
import com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Reaches the compulsory-study service (eforcelearn/host of the e-learning component) for the project
 * and the signed-in user.
 */
public class BaseManager {

    private static ClientApiV2 sApiV2;

    protected ClientApiV2 getApiV2() {
        synchronized (BaseManager.class) {
            if (sApiV2 == null) {
                sApiV2 = adapter(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addPathParam("project_id", Config.getProjectId());
                        request.addPathParam("user_id", String.valueOf(UCManagerUtil.INSTANCE.getUserId()));
                    }
                }).create(ClientApiV2.class);
            }
            return sApiV2;
        }
    }

    /** An adapter on the service's host, with the interceptor's additions to each request. */
    public static RestAdapter adapter(RequestInterceptor interceptor) {
        return com.nd.sdp.android.module.mutual.manager.BaseManager.adapter("eforcelearn", interceptor);
    }
}
