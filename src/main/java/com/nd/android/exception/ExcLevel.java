package com.nd.android.exception;

/**
 * 异常日志级别，存入 level 列的是其名字
 */
public enum ExcLevel {
    WARN
}
