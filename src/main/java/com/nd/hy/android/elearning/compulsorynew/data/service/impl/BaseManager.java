package com.nd.hy.android.elearning.compulsorynew.data.service.impl;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.elearning.compulsorynew.data.protocol.ClientApiV2;
import com.nd.hy.android.elearning.compulsorynew.initial.Config;
import com.nd.hy.android.elearning.compulsorynew.view.utils.UCManagerUtil;
import com.nd.hy.android.frame.ElearningConfigs;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * Reaches the compulsory-study service (Config's host) for the project and the signed-in user.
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

    /** An adapter on Config's host that signs requests with the app key and reads String bodies as they are. */
    public static RestAdapter adapter(final RequestInterceptor interceptor) {
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return Config.getServerHost();
                    }

                    @Override
                    public String getName() {
                        return "eforcelearn";
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
                        interceptor.intercept(request);
                    }
                })
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()) {
                    @Override
                    public Object fromBody(TypedInput body, Type type) throws ConversionException {
                        if (String.class.equals(type)) {
                            try {
                                return IOUtils.readToString(body.in());
                            } catch (IOException e) {
                                throw new ConversionException(e);
                            }
                        }
                        return super.fromBody(body, type);
                    }
                })
                .build();
    }
}
