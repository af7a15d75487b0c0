package com.nd.module_im.search_v2.type;

import java.io.Serializable;

/**
 * 选联系人页中一类可选的结果, 带点中时做事的类
 */
public interface ISearchType<T> extends Serializable {
    /**
     * 这类结果点中时做的事(新建一个点击类的实例)
     */
    com.nd.module_im.search_v2.action.OnSearchResultClick<T> newClick();
}
