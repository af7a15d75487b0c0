/*
 * Contract for loading favorites by keyword. search starts the query, the list or the error comes
 * back through SearchResultView, and destroy cancels a search still running.
 */
package com.nd.module_collections.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

/**
 * 取收藏: 关键字为空时为全部
 */
public interface SearchPresenter {

    void search(String q);

    void destroy();

    interface SearchResultView {

        void showTip(@StringRes int tip);

        void showError(Throwable throwable);

        void showToast(@StringRes int id);

        void onFavoriteSelected(Favorite favorite);

        void showResults(List<Favorite> favorites);
    }
}
