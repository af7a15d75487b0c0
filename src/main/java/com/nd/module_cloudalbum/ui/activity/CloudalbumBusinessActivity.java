/*
 * Lists an organisation's album catalogs in a two-column grid. start puts the owner id and
 * AlbumOwner in the intent, and onCreate reads them back. On an IO thread it fetches every catalog
 * for that owner and hands them to AlbumSyncManager.syncCatalogImages, then shows them on the main
 * thread. Taps go to BusinessActivityItemClickListener, and a failed load shows a toast.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.data.CatalogRepository;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.ui.adapter.BusinessAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 单位相册: 组织的相册分类; 点一个分类看它的相册. 分类的封面随之存到本机. */
public class CloudalbumBusinessActivity extends AppCompatActivity {

    BusinessAlbumDisplayAdapter displayAdapter;
    String ownerId;
    AlbumOwner albumOwner;

    /**
     * Callers go through this method so the extras use the same keys that onCreate reads.
     */
    public static void start(Activity activity, String ownerId, AlbumOwner owner) {
        Intent intent = new Intent(activity, CloudalbumBusinessActivity.class);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("owner", owner);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_list);
        ownerId = getIntent().getStringExtra("owner_id");
        albumOwner = getIntent().getParcelableExtra("owner");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cloudalbum_business_album);
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        displayAdapter = new BusinessAlbumDisplayAdapter(new BusinessActivityItemClickListener(this));
        recyclerView.setAdapter(displayAdapter);
        Observable.create(new Observable.OnSubscribe<List<Catalog>>() {
            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                try {
                    // The fetch runs on the IO scheduler. Only ResourceException is caught here
                    // and turned into onError.
                    List<Catalog> catalogs = CatalogRepository.listAllCatalogs(null, albumOwner);
                    // The cover sync is called before emitting, so the grid fills only after that
                    // call returns.
                    AlbumSyncManager.syncCatalogImages(getApplicationContext(), catalogs, albumOwner, AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId());
                    subscriber.onNext(catalogs);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Catalog>>() {
            @Override
            public void onNext(List<Catalog> catalogs) {
                displayAdapter.setCatalogs(catalogs);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every error from the loader shows the same failure message, and the grid keeps
                // whatever it already had.
                ToastUtil.show(CloudalbumBusinessActivity.this, R.string.cloudalbum_get_album_list_failure);
            }
        });
    }
}
