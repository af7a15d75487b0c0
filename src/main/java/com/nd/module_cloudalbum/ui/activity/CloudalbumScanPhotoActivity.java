/*
 * Pages through a list of photos, one CloudalbumScanPhotoFragment each, and shows the current
 * page's position in the title and its like, comment and download counts in the bottom bar. The
 * list comes from the "bundlekey_photoext_list" extra when present and goes straight to
 * showPhotos, which is also the callback PhotoListPresenter answers through when it loads by album
 * id or by page. PhotoActionPresenter handles downloads and interaction counts and AlbumPresenter
 * sets covers; after each change setResultFlags writes the result again so the caller knows
 * whether to reload. The bus receiver, network listener and all three presenters are released in
 * onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.share.AlbumShareHelper;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.module_cloudalbum.ui.album.AlbumPresenterContract;
import com.nd.module_cloudalbum.ui.album.PhotoActionContract;
import com.nd.module_cloudalbum.ui.album.PhotoListPresenterContract;
import com.nd.module_cloudalbum.ui.album.presenter.AlbumPresenter;
import com.nd.module_cloudalbum.ui.album.presenter.PhotoActionPresenter;
import com.nd.module_cloudalbum.ui.album.presenter.PhotoListPresenter;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumScanPhotoFragment;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图: 左右翻看照片, 显示每张的点赞、评论与下载数; 可下载 (下载数加一), 点按隐藏或显示上下栏,
 * 长按弹出菜单 (保存、分享、设为相册封面). 没有网络时记下, 网络回来再取各照片的互动数.
 */
public class CloudalbumScanPhotoActivity extends AppCompatActivity implements PhotoActionContract.PhotoActionView,
        PhotoListPresenterContract.PhotoListView, AlbumPresenterContract.AlbumPresenterView, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Replaced by showAlbumDetail, or by updateAlbum when a non-null album comes back.
     */
    Album album;
    String albumId;
    /**
     * The one list every page, count and action reads; showPhotos refills it, and currentPosition
     * indexes into it.
     */
    ArrayList<PhotoExt> photos = new ArrayList<>();
    int currentPosition;
    /**
     * Read by updateBarsVisibility to hide or show the toolbar and bottom bar together.
     */
    public boolean barsHidden;
    /**
     * Once set, these two flags are never cleared here; setResultFlags ORs them into the result.
     */
    boolean interactionChanged;
    boolean listChanged;
    /**
     * True after an error while the network was down; showInteractions clears it.
     */
    boolean needsReload;
    boolean reloadLocally;
    PhotoListPresenter photoListPresenter;
    PhotoActionPresenter photoPresenter;
    AlbumPresenter albumPresenter;
    private AlbumOwner owner;
    private Toolbar toolbar;
    private View bottomBar;
    private TextView likeView;
    private TextView commentView;
    private TextView downloadView;
    private ViewPager pager;
    private ScanPhotoEventReceiver eventReceiver;
    private NetworkChangeListener networkListener;
    private boolean fromTimeline;

    /** Opens the photos of an album (a company album kept on this device: local first). */
    public static void start(Activity activity, Album album, int position, String catalogId, int category, String scanParams, AlbumOwner owner) {
        Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
        intent.putExtra("cloudalbum_key_owner_type", owner.getType());
        intent.putExtra("bundlekey_album", album);
        intent.putExtra("bundlekey_photo_position", position);
        // Category 5 turns on loading from the device by album id instead of from the service.
        intent.putExtra("bundlekey_reload_locally", category == 5);
        // The caller gets its result under 1111, the code CloudalbumMainActivity handles by
        // reloading both tabs.
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        Intent intent = getIntent();
        owner = AlbumOwner.build(intent.getStringExtra("cloudalbum_key_owner_uri"), intent.getStringExtra("cloudalbum_key_owner_type"));
        album = intent.getParcelableExtra("bundlekey_album");
        // albumId is null without an album, which leaves both presenter loads below unused.
        albumId = album == null ? null : album.getAlbumId();
        currentPosition = intent.getIntExtra("bundlekey_photo_position", 0);
        reloadLocally = intent.getBooleanExtra("bundlekey_reload_locally", false);
        // Chooses which result key setResultFlags writes.
        fromTimeline = intent.getBooleanExtra("bundlekey_isfrom_timeline", false);
        ArrayList<PhotoExt> given = intent.getParcelableArrayListExtra("bundlekey_photoext_list");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bottomBar = findViewById(R.id.ll_one);
        likeView = (TextView) findViewById(R.id.tv_like);
        commentView = (TextView) findViewById(R.id.tv_comment);
        downloadView = (TextView) findViewById(R.id.tv_download);
        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(this);
        photoListPresenter = new PhotoListPresenter(this);
        photoPresenter = new PhotoActionPresenter(this);
        albumPresenter = new AlbumPresenter(this);
        eventReceiver = new ScanPhotoEventReceiver(this);
        EventBus.registerReceiver(eventReceiver, new String[]{"action_refresh_portrait", "action_add_portrait", "action_delete_portrait"});
        networkListener = new NetworkChangeListener(this);
        NetWorkMonitor.register(this, networkListener);
        // First found wins: a given list, then a load from the device by id, then the first page
        // from the service; with none of these nothing loads.
        if (given != null) {
            showPhotos(given);
        } else if (reloadLocally) {
            photoListPresenter.loadPhotoListById(albumId);
        } else if (!TextUtils.isEmpty(albumId)) {
            // a photo page link: the album's photos from the album service (from the device once synced)
            photoListPresenter.loadPhotoPage(album, 0, albumId, null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
        }
    }

    AlbumOwner getReloadParam() {
        return owner;
    }

    public void updateBarsVisibility() {
        toolbar.setVisibility(barsHidden ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(barsHidden ? View.GONE : View.VISIBLE);
    }

    void refreshInteraction() {
        // Guards every index use below; an empty list or a stale position leaves the bar as it
        // was.
        if (currentPosition < 0 || currentPosition >= photos.size()) {
            return;
        }
        // The title is 1-based: the third of five photos shows "3/5".
        setTitle((currentPosition + 1) + "/" + photos.size()); // kept as the title when the bar is set up after onCreate
        PhotoInteraction interaction = photos.get(currentPosition).getInteraction();
        // A photo with no interaction yet is shown with a fresh PhotoInteraction rather than
        // skipped.
        if (interaction == null) {
            interaction = new PhotoInteraction();
        }
        likeView.setText(String.valueOf(interaction.getLike()));
        // Only a liked value of 1 marks the like button as selected.
        likeView.setSelected(interaction.getLiked() == 1);
        commentView.setText(String.valueOf(interaction.getComment()));
        downloadView.setText(String.valueOf(interaction.getDownload()));
    }

    public void onPhotoLongClicked() {
        new MaterialDialog.Builder(this)
                .items(new CharSequence[]{getString(R.string.cloudalbum_save_to_phone), getString(R.string.cloudalbum_share_photo), getString(R.string.cloudalbum_photo_setcover)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Items 0, 1 and 2 are save, share and set as cover, in the order the list
                        // above builds them.
                        if (which == 0) {
                            downloadCurrent();
                        } else if (which == 2 && album != null && currentPosition >= 0 && currentPosition < photos.size()) {
                            albumPresenter.setAlbumCover(album, photos.get(currentPosition).getPhoto().getImage());
                        } else if (which == 1 && currentPosition >= 0 && currentPosition < photos.size()) {
                            AlbumShareHelper.sharePhoto(CloudalbumScanPhotoActivity.this, photos.get(currentPosition).getPhoto(), owner);
                        }
                    }
                })
                .show();
    }

    /** A new portrait changes the album the viewer came from. */
    void onPortraitAdded() {
        listChanged = true;
        setResultFlags();
    }

    private void downloadCurrent() {
        if (currentPosition >= 0 && currentPosition < photos.size()) {
            photoPresenter.downloadPhoto(photos.get(currentPosition).getPhoto());
        }
    }

    private void setResultFlags() {
        Intent data = new Intent();
        // From the timeline the key is "bundlekey_shouldrefresh_timeline", otherwise
        // "bundlekey_shouldrefresh_album"; its value is true once either flag has been set.
        data.putExtra(fromTimeline ? "bundlekey_shouldrefresh_timeline" : "bundlekey_shouldrefresh_album", interactionChanged || listChanged);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        // No button acts until a valid current photo exists.
        if (currentPosition < 0 || currentPosition >= photos.size()) {
            return;
        }
        PhotoExt photo = photos.get(currentPosition);
        if (v.getId() == R.id.tv_download) {
            downloadCurrent();
        } else if (v.getId() == R.id.tv_comment || v.getId() == R.id.tv_like) {
            CloudalbumPhotoInteractionActivity.start(this, owner.getUri(), owner.getType(), photo.getPhoto(), 2002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the interaction screen counts as a change, whatever its result code.
        if (requestCode == 2002) {
            interactionChanged = true;
            setResultFlags();
            List<String> ids = new ArrayList<>();
            for (PhotoExt photo : photos) {
                // Counts are asked for every photo in the list, not only the current one, since
                // the user may have paged away.
                ids.add(photo.getPhoto().getPhotoId());
            }
            photoPresenter.loadInteractions(ids, owner);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        refreshInteraction();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public AlbumOwner getOwner() {
        return owner;
    }

    @Override
    public void showPhotos(List<PhotoExt> list) {
        // A null list leaves photos empty, which closes the viewer just below.
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        List<Fragment> pages = new ArrayList<>();
        for (PhotoExt photo : photos) {
            pages.add(CloudalbumScanPhotoFragment.newInstance(photo));
        }
        // The adapter is set before the empty check, so the pager is rebuilt even when the viewer
        // then finishes.
        pager.setAdapter(new ProfoliosPagerAdapter(getSupportFragmentManager(), pages));
        if (photos.isEmpty()) {
            finish();
            return;
        }
        String photoId = getIntent().getStringExtra("bundlekey_photo_id");
        // A "bundlekey_photo_id" extra overrides the start position; if the id appears more than
        // once, the last match wins.
        for (int i = 0; photoId != null && i < photos.size(); i++) {
            if (photoId.equals(photos.get(i).getPhoto().getPhotoId())) {
                currentPosition = i;
            }
        }
        // Clamps into the list: position 7 with 5 photos becomes 4, and -1 becomes 0.
        currentPosition = Math.max(0, Math.min(currentPosition, photos.size() - 1));
        pager.setCurrentItem(currentPosition, false);
        // Called directly, since setCurrentItem fires no onPageSelected when the page does not
        // change.
        refreshInteraction();
    }

    @Override
    public void showInteractions(List<PhotoInteraction> interactions) {
        needsReload = false;
        // Each returned interaction is matched to photos by id; photos with no match keep what
        // they had.
        for (PhotoInteraction interaction : interactions) {
            for (PhotoExt photo : photos) {
                if (photo.getPhoto().getPhotoId().equals(interaction.getPhotoId())) {
                    photo.setInteraction(interaction);
                }
            }
        }
        refreshInteraction();
    }

    @Override
    public void onDownloadSucceeded() {
        new ScanPhotoDownloadCallback(this).onDownloadSuccess();
        setResultFlags();
        ToastUtil.show(this, R.string.cloudalbum_download_success);
    }

    @Override
    public void showError(String message) {
        // Marks a reload as needed only if the network was unavailable when the error arrived.
        needsReload = !NetworkUtils.isNetworkAvailable(this);
        ToastUtil.show(this, message);
    }

    @Override
    public void showMessage(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading(int resId) {
    }

    @Override
    public void showLoading(boolean loading) {
    }

    @Override
    public void showMessageResId(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void showAlbumDetail(Album detail) {
        album = detail;
    }

    @Override
    public void showCapacity(Capacity capacity) {
    }

    @Override
    public void showUpgrade(Album upgraded) {
    }

    @Override
    public void updateAlbum(Album updated) {
        // A null update leaves the current album in place.
        if (updated != null) {
            album = updated;
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return owner;
    }

    @Override
    public void dismissLoading() {
    }

    /** The album the viewer came from now shows this photo on its cover. */
    @Override
    public void onCoverSet(Album updated) {
        updateAlbum(updated);
        // A new cover counts as a list change, so the caller is told to reload its albums.
        listChanged = true;
        setResultFlags();
    }

    @Override
    public void onPhotoDownloaded() {
    }

    @Override
    public void onPhotoUpdated(Photo photo) {
    }

    @Override
    public void showPortrait(PhotoExt portrait) {
    }

    @Override
    public void showTaskStatus(ResultGetTaskStatus status) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(eventReceiver);
        NetWorkMonitor.unregister(this, networkListener);
        // Every registration made in onCreate is undone here.
        photoListPresenter.detach();
        photoPresenter.unsubscribe();
        albumPresenter.detach();
    }
}
