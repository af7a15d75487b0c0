/*
 * Lazily builds one Retrofit service for the Q&A API and shares it process-wide. The endpoint
 * reads the host from EleQaConfig when a request is made, not at build time, so the config must be
 * set before the first request. Jackson parses responses and ignores unknown fields.
 */
package com.nd.hy.android.sdp.qa.view.base;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;

import java.lang.reflect.Type;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.TypedInput;
import rx.Observable;

/**
 * 问答的数据层：问答服务地址来自宿主配置
 */
public class DataLayer {

    public interface QaService {
        @POST("/v1/questions")
        Observable<Void> createQuestion(@Body CreateQuestionVo question);
    }

    private static final DataLayer sInstance = new DataLayer();
    private QaService mQaService;

    public static DataLayer get() {
        return sInstance;
    }

    /**
     * synchronized so that concurrent first calls build only one service.
     */
    public synchronized QaService getQaService() {
        if (mQaService == null) {
            mQaService = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            // Throws NullPointerException when no IConfig has been set.
                            return EleQaConfig.getInstance().getConfig().getQaHost();
                        }

                        @Override
                        public String getName() {
                            return "qa";
                        }
                    })
                    .setConverter(new JacksonConverter(new ObjectMapper()
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)) {
                        @Override
                        public Object fromBody(TypedInput body, Type type) throws ConversionException {
                            // Void responses skip parsing, so an empty or non-JSON body from
                            // createQuestion does not fail conversion.
                            return Void.class.equals(type) ? null : super.fromBody(body, type);
                        }
                    })
                    .build()
                    .create(QaService.class);
        }
        return mQaService;
    }
}
