/*
 * Retrofit converter that parses bodies with Jackson but hands back the raw text when the declared
 * type is String.
 */
package com.nd.hy.ele.android.search.request.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {

    public JsonConverter(ObjectMapper jsonMapper) {
        super(jsonMapper);
        // Changes the mapper passed in, so every other user of that same mapper also accepts raw
        // control characters inside JSON strings.
        jsonMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(
            TypedInput body,
            Type type)
            throws ConversionException {
        if (String.class.equals(type)) {
            try {
                // An IOException while reading is rethrown as ConversionException, so Retrofit
                // reports it like any parse failure.
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }

        }
        return super.fromBody(body, type);
    }
}
