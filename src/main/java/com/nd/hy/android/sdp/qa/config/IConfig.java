/*
 * Host-supplied ids attached to each question, plus the base URL of the Q&A service.
 */
package com.nd.hy.android.sdp.qa.config;

/**
 * 问答的宿主配置：问题所属的对象类型与 id，问答服务地址
 */
public interface IConfig {

    String getCustomId();

    String getCustomType();

    String getQaHost();
}
