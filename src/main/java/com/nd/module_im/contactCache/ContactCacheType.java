package com.nd.module_im.contactCache;

/**
 * 联系人缓存的类别: 用户, 群, 智能体(含公众号)
 */
public enum ContactCacheType {
    USER,
    GROUP,
    AGENT
}
