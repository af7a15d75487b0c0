/*
 * Plain enum with no fields; START and CONTAIN are its only values.
 */
package com.nd.module_im.search_v2.utils;

/**
 * 搜索结果与关键字的匹配方式: 开头相同、包含
 */
public enum MatchTypes {
    START, CONTAIN
}
