/*
 * Shows a business album's photos in a two-column staggered grid. onCreate reads the album,
 * catalog id and owner from the intent. For category 3 albums that have a user id, it also loads a
 * user name on an IO thread and hands it to BusinessPhotoListTitleSubscriber. loadAlbumData runs
 * BusinessPhotoListLoader behind a loading dialog, and on success loadPhotos builds the adapter
 * and asks PhotoListPresenter for the first page by time, descending. The presenter then reports
 * back through the PhotoListView methods. The sync menu item asks for confirmation before any sync
 * starts.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.ui.adapter.BusinessWorksAdapter_waterfall;
import com.nd.module_cloudalbum.ui.album.PhotoListPresenterContract;
import com.nd.module_cloudalbum.ui.album.presenter.PhotoListPresenter;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 单位相册的照片 (瀑布流): 在本机有同步的就先看本机的, 否则从服务取. 可把相册存到本机 (离线同步),
 * 用手机网络时先问一声.
 */
public class CloudalbumBusinessPhotoListActivity extends AppCompatActivity implements PhotoListPresenterContract.PhotoListView {

    Toolbar toolbar;
    Album album;
    String albumId;
    String catalogId;
    String userId;
    AlbumInteraction albumInteraction;
    long photoCount;
    PhotoListPresenter presenter;
    MenuItem downloadMenuItem;
    boolean needSyncConfirm = true;
    boolean needDownloadConfirm = true;
    private AlbumOwner owner;
    private final List<PhotoExt> photos = new ArrayList<>();
    private BusinessWorksAdapter_waterfall adapter;
    private RecyclerView recyclerView;
    /**
     * Only the most recently shown loading dialog is referenced, and hideLoading dismisses that
     * one.
     */
    private MaterialDialog loadingDialog;

    /**
     * The album is passed as a parcelable, and onCreate dereferences it at once, so it must not be
     * null.
     */
    public static void start(Activity activity, Album album, String catalogId, long selfPortraitNum, int position, AlbumOwner owner) {
        Intent intent = new Intent(activity, CloudalbumBusinessPhotoListActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("self_portrait_num", selfPortraitNum);
        intent.putExtra("album_position", position);
        intent.putExtra("owner", owner);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_list);
        album = getIntent().getParcelableExtra("album");
        albumId = album.getAlbumId();
        userId = album.getUserId();
        catalogId = getIntent().getStringExtra("catalog_id");
        owner = getIntent().getParcelableExtra("owner");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(album.getTitle());
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new BusinessPhotoListScrollListener(this));
        presenter = new PhotoListPresenter(this);
        // Only category 3 albums with a non-empty user id start the name lookup; its result
        // reaches BusinessPhotoListTitleSubscriber on the main thread.
        if (album.getCategory() == 3 && !TextUtils.isEmpty(userId)) {
            Observable.create(new BusinessPhotoListUserNameLoader(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessPhotoListTitleSubscriber(this));
        }
        // The photo list waits for this step, because loadPhotos is called only from its success
        // callback.
        loadAlbumData();
    }

    /** The album, from this device when it is synced here, else from the service. */
    void loadAlbumData() {
        showLoading(true);
        // The loader's emitted value is ignored; only success or failure decides what happens
        // next. Either callback closes the dialog opened above.
        Observable.create(new BusinessPhotoListLoader(this, this, owner, AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object local) {
                        hideLoading();
                        loadPhotos();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        // On failure no adapter is set, so the grid stays empty and the presenter
                        // is never asked for photos.
                        ToastUtil.show(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_err_load_album_failure);
                    }
                });
    }

    void loadPhotos() {
        // A new adapter is built on each call, and it shares the photos list that showPhotos
        // fills.
        adapter = new BusinessWorksAdapter_waterfall(this, album, catalogId, owner, albumId, photos);
        adapter.setItemLongClickListener(new BusinessPhotoLongClickListener(this));
        adapter.setPraiseListener(new BusinessPhotoLikeListener(this));
        adapter.setClickCallback(new BusinessWorksAdapter_waterfall.ClickCallback() {
            @Override
            public void onViewClick(View view) {
                // A plain click goes to the same handler as a long click, so both gestures act
                // alike.
                new BusinessPhotoLongClickListener(CloudalbumBusinessPhotoListActivity.this).onItemLongClick(view);
            }
        });
        recyclerView.setAdapter(adapter);
        // catalogId must be numeric, e.g. "12" becomes 12L; anything else makes Long.parseLong
        // throw NumberFormatException. The first page is ordered by time, descending, with null
        // and false for the remaining arguments.
        presenter.refreshPhotoList(album, Long.parseLong(catalogId), albumId, null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
    }

    void hideLoading() {
        // This guards calls made before showLoading(true) has created any dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Keeps the album on this device; the list then shows the local copies. */
    void startSync() {
        // The album is registered with the sync manager first. The adapter is then flagged as
        // synced right away, but only if loadPhotos has already built it.
        AlbumSyncManager.startAlbumSync(getApplicationContext(), albumId, catalogId, owner, AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId());
        if (adapter != null) {
            adapter.setSynced(true);
        }
        // BusinessPhotoSyncLoader then runs on IO, and its result goes to
        // BusinessPhotoListSyncSubscriber on the main thread.
        Observable.create(new BusinessPhotoSyncLoader(this, this, owner, AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessPhotoListSyncSubscriber(this));
    }

    void deleteLocalAlbum() {
        // This passes the same album id, catalog id, owner, uid and account id as startSync, with
        // false as the leading flag.
        AlbumSyncManager.resetAlbumSync(false, getApplicationContext(), albumId, catalogId, owner, AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId());
    }

    /**
     * The user's choice goes to BusinessPhotoDeleteCallback together with the view that was
     * clicked.
     */
    void showMobileNetworkDialog(CloudalbumBusinessPhotoListActivity activity, View v) {
        new MaterialDialog.Builder(activity).content(R.string.cloudalbum_sync_mobile_network_tips)
                .positiveText(R.string.imcommon_confirm).negativeText(android.R.string.cancel)
                .callback(new BusinessPhotoDeleteCallback(activity, v)).show();
    }

    /** A photo kept on this device opens from its local file. */
    public void onLocalPhotoReady(PhotoExt photoExt) {
        openPhoto(photoExt);
    }

    public void requestPhoto(PhotoExt photoExt) {
        // Unlike onLocalPhotoReady, this does not open the photo; it only asks the presenter to
        // download it.
        presenter.downloadPhoto(photoExt);
    }

    private void openPhoto(PhotoExt photoExt) {
        // The position comes from indexOf on the shown list, so it is -1 when no element equals
        // the photo, e.g. after a refresh has replaced the list. 5 is passed as given.
        CloudalbumScanPhotoActivity.start(this, album, photos.indexOf(photoExt), catalogId, 5, albumId, owner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is built in code using the menu_business_down id that onOptionsItemSelected
        // checks.
        downloadMenuItem = menu.add(0, R.id.menu_business_down, 0, R.string.cloudalbum_sync);
        downloadMenuItem.setIcon(R.drawable.cloudalbum_icon_sync_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_business_down) {
            // Choosing sync always shows a confirmation first, and BusinessPhotoListSyncCallback
            // handles the answer.
            new MaterialDialog.Builder(this).content(R.string.cloudalbum_sync_again_tips)
                    .positiveText(R.string.imcommon_confirm).negativeText(android.R.string.cancel)
                    .callback(new BusinessPhotoListSyncCallback(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AlbumOwner getOwner() {
        return owner;
    }

    @Override
    public void showAlbumDetail(Album detail) {
        updateAlbum(detail);
    }

    @Override
    public void showCapacity(Capacity capacity) {
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            // Each call builds a new indeterminate progress dialog with the loading text.
            loadingDialog = new MaterialDialog.Builder(this).progress(true, 0).content(R.string.cloudalbum_loading).show();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showMessageResId(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showMessage(String message) {
        // A message also closes any loading dialog before the toast is shown.
        hideLoading();
        ToastUtil.show(this, message);
    }

    @Override
    public void showPhotos(List<PhotoExt> list) {
        hideLoading();
        photos.clear();
        // A null list leaves the grid empty instead of throwing.
        if (list != null) {
            photos.addAll(list);
        }
        // The adapter is set only in loadPhotos, so photo results must not arrive before it has
        // run.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUpgrade(Album upgraded) {
        // The reload uses the current album field, not the argument, and catalogId must parse as a
        // long.
        presenter.loadAlbumVersion(Long.parseLong(catalogId), album);
    }

    @Override
    public void updateAlbum(Album updated) {
        // A null update keeps the current album.
        if (updated != null) {
            album = updated;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
