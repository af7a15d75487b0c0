package com.nd.smartcan.appfactory.businessInterface;

/**
 * 主容器(带页签的 Activity)实现的接口, goPage 到它的页签页面时直接切换页签
 */
public interface IContainInterface {

    /**
     * @return url 是否是容器中的一个页签
     */
    boolean hasTabPage(String url);

    /**
     * 切换到 url 对应的页签
     */
    void goTabPage(String url);
}
