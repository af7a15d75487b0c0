package com.nd.smartcan.appfactory.component;

/**
 * 容器页签中的页面实现: 点击它所在的页签时调用
 */
public interface ItemOnClickListener {

    /**
     * @param isFromOtherTab true 为从其它页签切换过来, false 为再次点击当前页签
     */
    void itemOnClick(boolean isFromOtherTab);
}
