/*
 * Shared constants: column names for the exception table that DatabaseHelper creates, plus storage
 * names, server hosts and numeric limits.
 */
package com.nd.android.exception;

/**
 * 常量类
 *
 */
public class Constant {

    /**
     * TRACE_ID through TIMESTAMP double as column names in DatabaseHelper's create statement, so
     * renaming one changes the schema; a database already created keeps its old columns, because
     * the version stays 1 and onUpgrade does nothing.
     */
    public static final String TRACE_ID = "trace_id";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_STACK = "error_stack";
    public static final String EXTRAS = "extras";
    public static final String LEVEL = "level";
    public static final String LOGGER = "logger";
    public static final String MESSAGE = "message";
    public static final String TIMESTAMP = "timestamp";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_UPLOAD_TIME = "upload_time";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_OS_VERSION = "os_version";

    public static final String KEY_ENTRIES_ENCODING = "entries_encoding";
    public static final String KEY_ENTRIES = "entries";

    public static final String SHARED_PREFERENCES_FILE_NAME = "sp_report_exception";
    /**
     * DatabaseHelper both creates this table and counts its rows in getCount.
     */
    public static final String TABLE_NAME = "table_report_exception";
    public static final String UPLOAD_FILE_NAME = "upload_exception.gz";

    public static final String HOST_DEV = "http://reports.dev.example";
    public static final String HOST_DEBUG = "http://reports.debug.example";
    public static final String HOST_QA = "http://reports.qa.example";
    public static final String HOST_BETA = "http://reports.beta.example";
    public static final String HOST_PRODUCT = "http://reports.product.example";

    public static final int DB_LIMIT_COUNT = 10000;
    public static final int UPDATE_LIMIT_COUNT = 100;
    public static final int UPDATE_LIMIT_SIZE = 80000;
    public static final int STORE_LIMIT_COUNT = 5;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static final int HOUR = 60 * 60 * 1000;
}
