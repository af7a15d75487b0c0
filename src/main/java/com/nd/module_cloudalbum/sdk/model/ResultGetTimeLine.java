package com.nd.module_cloudalbum.sdk.model;

/**
 * 一页时间线相片, 按时间倒序; count 为总张数.
 */
public class ResultGetTimeLine extends ResultGetPhotoExts {
}
