/*
 * Builds Retrofit adapters for the e-learning services and exposes two API interfaces on a shared
 * adapter. Each adapter looks up its host in the component configuration, adds an authorization
 * header with the sync app key plus anything a caller's interceptor adds, and uses a Jackson
 * converter that ignores unknown JSON properties. The default adapter, for the elearning channel,
 * is created lazily once and reused by getBizApi and getOldApi.
 */
package com.nd.sdp.android.module.mutual.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;
import rx.Observable;

/**
 * 学习首页的服务接口：地址为 e-learning 组件的 elearning/host
 */
public class BaseManager {

    public static final String COMPONENT_ID = "com.nd.hy.elearning";

    public interface BizApi {
        /**
         * Fetches a project's channel list, read into ProjectStudyTypes.
         */
        @GET("/v1/projects/{project_id}/channels")
        Observable<ProjectStudyTypes> getChannels(@Path("project_id") long projectId);
    }

    public interface OldApi {
        @GET("/v1/projects/{project_id}/float_icon")
        Observable<EleFloatIconInfo> getFloatIconInfo(@Path("project_id") long projectId);

        /**
         * The response comes back as raw body text, because the converter below bypasses Jackson
         * for String results.
         */
        @GET("/v1/projects/{project_id}/user_check")
        Observable<String> userCheck(@Path("project_id") long projectId, @Query("type") int type);
    }

    /**
     * Lazily built shared adapter, guarded by the class lock in adapter().
     */
    private static RestAdapter sAdapter;

    /** The adapter of the e-learning project service (elearning/host), for the data layers on it. */
    public static synchronized RestAdapter adapter() {
        // Built on first use with no extra interceptor; later calls return the same instance.
        if (sAdapter == null) {
            sAdapter = adapter("elearning", null);
        }
        return sAdapter;
    }

    /**
     * An adapter on the host of the component property "{channel}/host": requests carry the app's Gaea key and what
     * the interceptor (if any) adds; String bodies are read as they are.
     */
    public static RestAdapter adapter(final String channel, final RequestInterceptor interceptor) {
        // Unknown response properties are ignored instead of failing the conversion.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // The host is read from configuration whenever Retrofit asks the endpoint
                        // for its URL, keyed by component id, channel and host; for example,
                        // channel elearning reads elearning/host.
                        return EleConfigPropertyUtils.getServerHost(COMPONENT_ID, channel, "host");
                    }

                    @Override
                    public String getName() {
                        return channel;
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Every request gets this header first; the caller's interceptor runs
                        // after it and can add more.
                        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
                        if (interceptor != null) {
                            interceptor.intercept(request);
                        }
                    }
                })
                .setConverter(new JacksonConverter(mapper) {
                    @Override
                    public Object fromBody(TypedInput body, Type type) throws ConversionException {
                        // A String result is the body text unparsed, even if it is JSON. A read
                        // failure surfaces as ConversionException.
                        if (String.class.equals(type)) {
                            try {
                                return IOUtils.readToString(body.in());
                            } catch (IOException e) {
                                throw new ConversionException(e);
                            }
                        }
                        // Every other type is converted by Jackson with the mapper configured
                        // above.
                        return super.fromBody(body, type);
                    }
                })
                .build();
    }

    /**
     * Each call creates a new proxy on the shared adapter.
     */
    public static BizApi getBizApi() {
        return adapter().create(BizApi.class);
    }

    public static OldApi getOldApi() {
        return adapter().create(OldApi.class);
    }
}
