/*
 * Shows the albums of one business catalog in a pull-to-refresh grid, where the catalog is chosen
 * by its position in CatalogCache. Loading goes through BusinessAlbumListPresenter, which answers
 * with showAlbums or showError; both stop the refresh spinner. Tapping the title opens a catalog
 * dropdown whose click and dismiss listeners are separate classes given this activity.
 * BusinessListEventReceiver is registered with EventBus in onCreate and unregistered in onDestroy.
 * The syncChanged flag defers a reload until the next onResume.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.data.CatalogCache;
import com.nd.module_cloudalbum.ui.adapter.BusinessListAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.album.AlbumListContract;
import com.nd.module_cloudalbum.ui.album.presenter.BusinessAlbumListPresenter;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.BusinessListAlbumClassPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个单位相册分类里的相册 (也可存到本机). 标题处可换分类. 离线同步有变动时, 回到这里会刷新.
 */
public class CloudalbumBusinessListActivity extends AppCompatActivity implements AlbumListContract.AlbumListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Both event names are registered together with BusinessListEventReceiver in onCreate.
     */
    static final String EVENT_REFRESH = "cloudalbum_event_business_list_refresh";
    static final String EVENT_SYNC_CHANGED = "cloudalbum_event_business_sync_changed";

    final List<Album> albums = new ArrayList<>();
    String catalogId;
    TextView classTitleView;
    SwipeRefreshLayout refreshLayout;
    boolean arrowOnLeft;
    Drawable arrowDrawable;
    /**
     * When set, the next onResume clears this flag and reloads.
     */
    boolean syncChanged;
    private AlbumOwner albumOwner;
    private BusinessAlbumListPresenter presenter;
    private BusinessListAlbumDisplayAdapter adapter;
    private BusinessListEventReceiver eventReceiver;

    /**
     * position must index CatalogCache's current catalog list, because onCreate looks the catalog
     * up there rather than receiving it in the intent.
     */
    public static void start(Activity activity, int position, boolean fromCatalogs, String ownerId, AlbumOwner owner) {
        Intent intent = new Intent(activity, CloudalbumBusinessListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("owner", owner);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_business_list);
        albumOwner = getIntent().getParcelableExtra("owner");
        List<Catalog> catalogs = CatalogCache.getInstance().getCatalogs();
        // A missing extra selects the first catalog. An index outside the cached list makes
        // List.get throw IndexOutOfBoundsException.
        Catalog catalog = catalogs.get(getIntent().getIntExtra("position", 0));
        catalogId = catalog.getCatalog_id();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        classTitleView = (TextView) findViewById(R.id.tv_title);
        classTitleView.setText(catalog.getTitle());
        classTitleView.setOnClickListener(this);
        // Index 2 of getCompoundDrawables is the end (right-hand) drawable, and it is kept in a
        // field.
        arrowDrawable = classTitleView.getCompoundDrawables()[2];
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addOnScrollListener(new BusinessListScrollListener(this));
        adapter = new BusinessListAlbumDisplayAdapter(albums, new BusinessListAlbumClickListener(this));
        recyclerView.setAdapter(adapter);
        presenter = new BusinessAlbumListPresenter(this);
        eventReceiver = new BusinessListEventReceiver(this);
        // The registration is paired with the unregister call in onDestroy.
        EventBus.registerReceiver(eventReceiver, new String[]{EVENT_REFRESH, EVENT_SYNC_CHANGED});
        // SwipeRefreshLayout calls its listener only for user swipes, so the spinner is switched
        // on by hand and onRefresh is called directly.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        presenter.loadAlbums(catalogId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so each flag set causes one reload, e.g. two sync events
        // before returning still give a single reload.
        if (syncChanged) {
            syncChanged = false;
            onRefresh();
        }
    }

    /** The title opens the catalog chooser. */
    @Override
    public void onClick(View v) {
        BusinessListAlbumClassPop pop = new BusinessListAlbumClassPop(this, CatalogCache.getInstance().getCatalogs());
        pop.setOnClassItemClickListener(new BusinessListClassClickListener(this));
        pop.setOnDismissListener(new BusinessListDismissListener(this));
        pop.showAsDropDown(classTitleView);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return albumOwner;
    }

    @Override
    public void showAlbums(List<Album> list) {
        refreshLayout.setRefreshing(false);
        // The list is replaced rather than appended, so each refresh shows only the latest result;
        // the adapter shares this list.
        albums.clear();
        albums.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // The spinner is stopped on failure as well as on success.
        refreshLayout.setRefreshing(false);
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(eventReceiver);
        presenter.destroy();
    }
}
