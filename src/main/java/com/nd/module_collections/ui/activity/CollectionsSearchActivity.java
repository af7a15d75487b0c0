/*
 * Wires a SearchView to a search fragment. Every submitted or changed query is passed to the
 * fragment's search, and closing the view is handled by a separate close listener.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.fragment.CollectionsSearchFragment;

/**
 * 搜索收藏: 输入即搜, 关闭搜索框即退出
 */
public class CollectionsSearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private CollectionsSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_search);
        // A new fragment replaces whatever the manager restored, so mFragment always points at the
        // one on screen.
        mFragment = CollectionsSearchFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, mFragment).commit();
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        // Not iconified means the box starts expanded and ready for input.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new CollectionsSearchCloseListener(this));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mFragment.search(query);
        // Returning true marks the submit as handled, so the SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke searches, including the empty text left after clearing.
        mFragment.search(newText);
        return true;
    }
}
