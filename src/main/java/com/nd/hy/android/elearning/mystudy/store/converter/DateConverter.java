package com.nd.hy.android.elearning.mystudy.store.converter;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期
 */
public class DateConverter extends TypeConverter<String, Date> {
    @Override
    public String getDBValue(Date model) {
        // Null dates stay null. Values are written in the default locale's date-time format and
        // read back with the same formatter.
        return model == null ? null : SimpleDateFormat.getDateTimeInstance().format(model);
    }

    @Override
    public Date getModelValue(String data) {
        Date date = null;
        // Empty or unparseable text yields null instead of throwing.
        if (!TextUtils.isEmpty(data)) {
            try {
                date = SimpleDateFormat.getDateTimeInstance().parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
