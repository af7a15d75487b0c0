/*
 * Dagger module that supplies the study module's context, HTTP client, header interceptor and both
 * request interfaces. The static PLATFORM chooses between live Retrofit APIs and a local
 * MockClientApi, and gives fallback base URLs when the host configuration has none. The API
 * methods are singletons, and the component caches their results. So PLATFORM must be set through
 * setPLATFORM before either API is first provided by a component.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.EleMyStudyAppHelper;
import com.nd.hy.android.elearning.mystudy.EleMyStudyComponent;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.ClientApiGenerator;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.request.mock.MockClientApi;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.StringUtils;
import com.nd.hy.android.frame.ElearningConfigs;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@dagger.Module
public class EleMyStudyDataModule {


    private Context mContext;
    private Client mClient;

    /**
     * Defaults to MOCK, so unless setPLATFORM is called first, both interfaces are served by
     * MockClientApi.
     */
    public static EleMyStudyUrlPlatform PLATFORM = EleMyStudyUrlPlatform.MOCK;

    public EleMyStudyDataModule(Context context, Client okHttpClient) {
        // Stores the application context rather than the one passed in, because it lives as long
        // as the singleton graph. A null context throws here.
        mContext = context.getApplicationContext();
        mClient = okHttpClient;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor, Client client) {
        // Registers the app-level component each time this runs. Under the scoped providers that
        // happens once per interface per component.
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        ClientApi manager;
        // Live path: the configured host wins, and the PLATFORM URL is used only when
        // StringUtils.isEmpty reports it empty. For example, an empty host under RELEASE gives the
        // RELEASE gateway URL.
        if (!PLATFORM.isMock()) {
            String baseUrl = AppFactoryConfWrapper.get().getHostByEframe();
            if (StringUtils.isEmpty(baseUrl)) {
                baseUrl = PLATFORM.getBaseUrl();
            }
            manager = ClientApiGenerator.buildApi(ClientApi.class, baseUrl, interceptor, client);
        } else {
            // Returned here and in provideServiceClientApi, so MockClientApi serves both
            // interfaces.
            manager = new MockClientApi(context);
        }
        return manager;
    }

    @Provides
    @Singleton
    public ServiceClientApi provideServiceClientApi(Context context, RequestInterceptor interceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        ServiceClientApi manager;
        // Same choice as provideClientApi, but reading the service host and falling back to
        // getBaseServiceUrl, which is null under DYEJIA.
        if (!PLATFORM.isMock()) {
            String baseUrl = AppFactoryConfWrapper.get().getServiceHostByEFrame();
            if (StringUtils.isEmpty(baseUrl)) {
                baseUrl = PLATFORM.getBaseServiceUrl();
            }
            manager = ClientApiGenerator.buildApi(ServiceClientApi.class, baseUrl, interceptor, client);
        } else {
            manager = new MockClientApi(context);
        }
        return manager;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // Calls getSyncAppKey inside intercept, so the key is read for each request rather than
        // once when the interceptor is created.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                String members = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
                request.addHeader("X-Gaea-Authorization", members);
            }
        };
        return requestInterceptor;
    }

    /**
     * Only affects APIs provided after the call; instances a component has already cached keep
     * their base URL or mock.
     */
    public static void setPLATFORM(EleMyStudyUrlPlatform PLATFORM) {
        EleMyStudyDataModule.PLATFORM = PLATFORM;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}
