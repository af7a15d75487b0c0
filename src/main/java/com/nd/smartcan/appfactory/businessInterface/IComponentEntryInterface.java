package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 切换语言时由应用提供新语言下的组件列表
 */
public interface IComponentEntryInterface {

    /**
     * @param env 语言环境, 如 zh-CN
     */
    List<ComponentEntry> getComponentEntryList(String env);
}
