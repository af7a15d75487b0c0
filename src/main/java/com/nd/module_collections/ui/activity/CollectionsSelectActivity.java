/*
 * Lists the user's favorites for another module to pick from. A SearchPresenter loads the list,
 * and a tap on a row returns that favorite as message JSON and closes. Pull to refresh reloads the
 * list through the same presenter. The mFavorites list mirrors what the adapter shows, so clicked
 * indexes map straight to favorites.
 */
package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.module_collections.ui.presenter.SearchPresenter;
import com.nd.module_collections.ui.presenter.impl.SearchPresenterImpl;
import com.nd.module_collections.ui.utils.ErrorDisplay;
import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为其他模块选一条收藏 (页面 collection_select_page): 结果 selected_collection 为
 * {"message": 该收藏作为消息的 JSON 数组}
 */
public class CollectionsSelectActivity extends AppCompatActivity implements SearchPresenter.SearchResultView,
        PullToRefreshSwipeMenuListView.OnRefreshListener {

    /**
     * Reuses the list fragment's row adapter. editMode stays false, so rows have no check boxes
     * here.
     */
    private final CollectionsListFragment.FavoriteAdapter mAdapter = new CollectionsListFragment.FavoriteAdapter();
    /**
     * Replaced on each showResults. selectItem reads it to turn an index into a favorite.
     */
    private List<Favorite> mFavorites = new ArrayList<>();
    private PullToRefreshSwipeMenuListView mListView;
    private SearchPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_select);
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_collections);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new CollectionsSelectItemClickListener(this));
        mListView.setOnRefreshListener(this);
        mPresenter = new SearchPresenterImpl(this);
        // The first load goes through the same path as pull to refresh.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released with the activity.
        mPresenter.destroy();
    }

    @Override
    public void onRefresh() {
        // A null query means all favorites, with no filter.
        mPresenter.search(null);
    }

    /**
     * Indexes outside 0 to size-1 do nothing, so stale or header clicks select nothing.
     */
    void selectItem(int index) {
        if (index >= 0 && index < mFavorites.size()) {
            onFavoriteSelected(mFavorites.get(index));
        }
    }

    @Override
    public void onFavoriteSelected(Favorite favorite) {
        // HashMap is Serializable, which lets the whole map travel as one Intent extra.
        HashMap<String, String> selected = new HashMap<>();
        selected.put("message", favorite.toMessageJson());
        setResult(RESULT_OK, new Intent().putExtra("selected_collection", selected));
        finish();
    }

    @Override
    public void showResults(List<Favorite> favorites) {
        mListView.stopRefresh();
        // The list is stored by reference, not copied, and the adapter gets the same list.
        mFavorites = favorites;
        mAdapter.setData(favorites);
        mAdapter.notifyDataSetChanged();
        // An empty result shows the empty text instead of a blank list.
        findViewById(R.id.tv_empty).setVisibility(favorites.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showError(Throwable throwable) {
        mListView.stopRefresh();
        ErrorDisplay.show(this, throwable);
    }

    @Override
    public void showTip(@StringRes int tip) {
    }

    @Override
    public void showToast(@StringRes int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }
}
