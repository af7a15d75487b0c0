/*
 * Hosts the favorites list fragment and an options menu whose search item opens the separate
 * search screen.
 */
package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;

/**
 * 我的收藏 (页面 collection_main_page): 收藏列表, 菜单中搜索
 */
public class CollectionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_main);
        // Only on first creation. After recreation the fragment manager restores the existing list
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new CollectionsListFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collections_main_menu, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search gets its own activity rather than filtering this list in place.
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(this, CollectionsSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
