/*
 * Called with the tapped view, the chosen result and the page's arguments. Implementations are
 * created by reflection for each tap.
 */
package com.nd.module_im.search_v2.action;

import android.os.Bundle;
import android.view.View;

/**
 * 选联系人页点中一个结果时做的事; bundle 为该页收到的参数
 */
public interface OnSearchResultClick<T> {
    void onClick(View v, T result, Bundle bundle);
}
