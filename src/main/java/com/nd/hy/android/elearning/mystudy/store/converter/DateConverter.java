package com.nd.hy.android.elearning.mystudy.store.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateConverter extends TypeConverter<String, Date> {
    /** The one stored format, with milliseconds and the zone offset, whatever the device locale. */
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    @Override
    public String getDBValue(Date model) {
        // Null dates stay null. Values are written in PATTERN and read back with it.
        return model == null ? null : new SimpleDateFormat(PATTERN, Locale.US).format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        // Empty or unparseable text yields null instead of throwing.
        if (!TextUtils.isEmpty(data)) {
            try {
                date = new SimpleDateFormat(PATTERN, Locale.US).parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
