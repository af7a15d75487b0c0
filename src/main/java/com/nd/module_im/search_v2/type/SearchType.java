/*
 * Stores a click class and creates a fresh instance of it on each newClick call, so no handler
 * instance is shared between taps.
 */
package com.nd.module_im.search_v2.type;

import com.nd.module_im.search_v2.action.OnSearchResultClick;

/**
 * 一类结果与它的点击类
 */
abstract class SearchType<T> implements ISearchType<T> {
    private final Class<? extends OnSearchResultClick<T>> mClickClass;

    SearchType(Class<? extends OnSearchResultClick<T>> clickClass) {
        mClickClass = clickClass;
    }

    @Override
    public OnSearchResultClick<T> newClick() {
        try {
            // Reflection needs an accessible constructor with no arguments; any failure is
            // rethrown unchecked with the class name.
            return mClickClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(mClickClass + " needs a public constructor without arguments", e);
        }
    }
}
