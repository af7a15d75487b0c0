package com.nd.android.exception;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable record of one reported error. Logger, error code and message must be given at
 * construction, and the level starts as WARN.
 */
public class BusinessException implements Serializable {
    /** The serialVersionUID */
    private static final long serialVersionUID = -6142530919446548614L;

    /** 业务唯一标识 */
    private String mTraceId;

    /** 错误码 */
    private String mErrorCode;

    /** 错误堆栈 错误跟踪格式，如堆栈信息*/
    private String mErrorStack;

    /** Map数据：例如，版本更新原因json格式请求和返回结果。 */
    private Map<String,Object> mExtras;

    /** 日志类型：参考 ExcLevel */
    private ExcLevel mLevel = ExcLevel.WARN;

    /** 日志来源：例如，error.chat表示聊天模块的某业务，target_module.target_business */
    private String mLogger;

    /** 错误信息（可能是exception message） */
    private String mMessage;

    /**
     * 构造函数
     * @param logger 错误来源（error.target_module）
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public BusinessException(@NonNull String logger, @NonNull String errorCode, @NonNull String message) {
        // Only the constructor checks these three values; the setters below accept any value.
        if (ExceptionReporterUtils.isEmpty(logger) || ExceptionReporterUtils.isEmpty(errorCode)
                || ExceptionReporterUtils.isEmpty(message)) {
            throw new IllegalArgumentException("logger,errorCode,message不能为空");
        }
        this.mLogger = logger;
        this.mErrorCode = errorCode;
        this.mMessage = message;
    }

    /**
     * @see #mErrorCode
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * @see #mErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * @see #mErrorStack
     */
    public String getErrorStack() {
        return mErrorStack;
    }

    /**
     * @see #mErrorStack
     */
    public void setErrorStack(String errorStack) {
        this.mErrorStack = errorStack;
    }

    /**
     * @see #mExtras
     */
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    /**
     * @see #mExtras
     */
    public void setExtras(Map<String, Object> extras) {
        // A null argument, or a null or empty current map, makes the caller's map itself (not a copy) the current map.
        // Otherwise the given entries are merged in, and equal keys are overwritten.
        if (extras == null || mExtras == null || mExtras.size() == 0) {
            this.mExtras = extras;
        } else {
            mExtras.putAll(extras);
        }
    }

    /**
     * 在mExtras中更新单个字段内容（若key已存在则更新，否则新增）
     */
    public void setExtras(String key, String value) {
        // An empty or null current map is swapped for a new HashMap instead of being written into.
        if (mExtras == null || mExtras.size() == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            this.mExtras = map;
        } else {
            mExtras.put(key, value);
        }
    }

    /**
     * @see #mLevel
     */
    public String getLevel() {
        // setLevel(null) makes this throw NullPointerException.
        return mLevel.toString();
    }

    /**
     * @see #mLevel
     */
    public void setLevel(ExcLevel level) {
        this.mLevel = level;
    }

    /**
     * @see #mLogger
     */
    public String getLogger() {
        return mLogger;
    }

    /**
     * @see #mLogger
     */
    public void setLogger(String logger) {
        this.mLogger = logger;
    }

    /**
     * @see #mMessage
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @see #mMessage
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * @see #mTraceId
     */
    public String getTraceId() {
        return mTraceId;
    }

    /**
     * @see #mTraceId
     */
    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }
}
