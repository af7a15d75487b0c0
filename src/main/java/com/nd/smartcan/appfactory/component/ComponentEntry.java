package com.nd.smartcan.appfactory.component;

import java.util.List;
import java.util.Map;

/**
 * 组件配置(components/build.json、announce.json 中的一项): 组件 id 为 namespace.name
 */
public class ComponentEntry {

    public String mNamespace;
    public String mName;
    /**
     * 原生组件的 ComponentBase 子类全名, 轻应用组件为 null
     */
    public String mEntryClass;
    /**
     * 组件属性, 通过 getComponentConfigBean 读取
     */
    public Map<String, String> mProperties;
    /**
     * 声明式事件处理
     */
    public List<HandlerEventInfo> mHandlerEventInfo;
    /**
     * 轻应用的构建时间, 用于判断本地配置是否需要刷新
     */
    public long createTime;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
