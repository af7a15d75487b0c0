package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 组件列表的解析器
 */
public interface IComponentParser {

    /**
     * @param buildPath 内置组件列表(assets 路径)
     * @param announcePath 声明的其它组件列表(assets 路径), 可以不存在
     */
    void init(Context context, String buildPath, String announcePath);

    List<ComponentEntry> getComponentEntries();
}
