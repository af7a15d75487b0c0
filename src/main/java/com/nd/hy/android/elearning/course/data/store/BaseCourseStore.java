/*
 * Builds one Retrofit client that every course store shares, and holds the map that the info and
 * catalog stores use as an in-memory cache. api() is synchronized, so callers arriving together on
 * first use still get a single client. Its converter passes String bodies through as raw text in
 * both directions and sends every other type through Jackson, which skips unknown JSON keys.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 课程数据：课程服务（app 配置 ecourse_host），以及按用户缓存的课程信息与目录
 */
abstract class BaseCourseStore {

    /** "user/course" -> 最近一次取到的课程信息、目录 */
    static final Map<String, Object> sCache = new ConcurrentHashMap<>();

    /**
     * Set on the first api() call and reused by every later one.
     */
    private static CourseApi sApi;

    static synchronized CourseApi api() {
        if (sApi == null) {
            sApi = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            // The host comes from the app environment under ecourse_host, with an
                            // empty string passed as the default.
                            return AppFactory.instance().getEnvironment("ecourse_host", "");
                        }

                        @Override
                        public String getName() {
                            return "ecourse";
                        }
                    })
                    .setConverter(new JacksonConverter(new ObjectMapper()
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)) {
                        @Override
                        public Object fromBody(TypedInput body, Type type) throws ConversionException {
                            // When the declared type is String, the reply is read as plain text
                            // rather than parsed, which is what requestAccess and uploadVrProgress
                            // receive.
                            if (String.class.equals(type)) {
                                try {
                                    return IOUtils.readToString(body.in());
                                } catch (IOException e) {
                                    throw new ConversionException(e);
                                }
                            }
                            return super.fromBody(body, type);
                        }

                        @Override
                        public TypedOutput toBody(Object object) {
                            // A String argument goes out verbatim as UTF-8 JSON; through Jackson,
                            // the {} body of requestAccess would instead become a quoted JSON
                            // string.
                            if (object instanceof String) {
                                return new TypedByteArray("application/json; charset=UTF-8", ((String) object).getBytes(StandardCharsets.UTF_8));
                            }
                            // Other objects, such as ProgressData, are serialized by Jackson.
                            return super.toBody(object);
                        }
                    })
                    .build()
                    .create(CourseApi.class);
        }
        return sApi;
    }
}
