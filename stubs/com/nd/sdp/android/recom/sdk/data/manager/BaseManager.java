// Stand-in for the ND recommend SDK com.nd.sdp.android.recom.sdk (not served): the service client, on the host
// the app config names as recom_host.
package com.nd.sdp.android.recom.sdk.data.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.recom.sdk.data.api.BizProtocol;
import com.nd.smartcan.appfactory.AppFactory;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

public class BaseManager {

    private static BizProtocol sBizApi;

    public static synchronized BizProtocol getBizApi() {
        if (sBizApi == null) {
            sBizApi = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            return AppFactory.instance().getEnvironment("recom_host", "");
                        }

                        @Override
                        public String getName() {
                            return "recom";
                        }
                    })
                    .setConverter(new JacksonConverter(new ObjectMapper()
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                    .build()
                    .create(BizProtocol.class);
        }
        return sBizApi;
    }
}
