/*
 * Dagger module that supplies the Context, the HTTP Client passed in, a request interceptor and
 * the ClientApi for the search graph. The static PLATFORM chooses between a Retrofit-built API and
 * MockClientApi at the moment ClientApi is first provided.
 */
package com.nd.hy.ele.android.search.request.depend;

import android.content.Context;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.ClientApiGenerator;
import com.nd.hy.ele.android.search.request.config.EleSearchUrlPlatform;
import com.nd.hy.ele.android.search.request.mock.MockClientApi;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.hy.ele.android.search.util.StringUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class EleSearchDataModule {
    private Context mContext;

    private Client mClient;
    /**
     * Defaults to MOCK, so unless setPLATFORM runs before the first ClientApi is provided, the
     * graph uses MockClientApi.
     */
    public static EleSearchUrlPlatform PLATFORM = EleSearchUrlPlatform.MOCK;//default

    public EleSearchDataModule(Context context, Client client) {
        // Stores the application-wide context, not the one passed in; a null context throws here.
        mContext = context.getApplicationContext();
        mClient = client;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client okHttpClient) {
        ClientApi clientApi = null;
        if (!PLATFORM.isMock()) {
            // A host from the app configuration wins; the platform's built-in URL is used only
            // when that host is empty.
            String baseUrl = AppFactoryConfWrapper.get().getHostByEframe();
            if (StringUtils.isEmpty(baseUrl)) {
                baseUrl = PLATFORM.getBaseUrl();
            }
            clientApi = ClientApiGenerator.buildApi(ClientApi.class, baseUrl, requestInterceptor, okHttpClient);
        } else {
            clientApi = new MockClientApi(context);
        }
        return clientApi;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Evaluated on every request, so a later change to the sync app key is picked up;
                // a key of abc gives GAEA id="abc".
                String value = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
                request.addHeader("X-Gaea-Authorization", value);
            }
        };
    }

    public static void setPLATFORM(EleSearchUrlPlatform PLATFORM) {
        EleSearchDataModule.PLATFORM = PLATFORM;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}
