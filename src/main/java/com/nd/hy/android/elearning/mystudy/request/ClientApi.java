package com.nd.hy.android.elearning.mystudy.request;

/**
 * 我的学习的网关接口（当前页面不经网关请求）
 */
public interface ClientApi {
}
