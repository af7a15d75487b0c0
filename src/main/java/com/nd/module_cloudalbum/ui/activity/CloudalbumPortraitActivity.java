/*
 * Shows the owner's current portrait with its praise count and lets the user choose a new one,
 * which is picked and then cropped. Owner, the portrait album and its position in the caller's
 * list come in as intent extras; album may be absent, and only the title and the history button
 * depend on it. PortraitPresenter loads the portrait and the task status at start; showPortrait
 * keeps the result and, when it has an image, displays it and asks for its praisers.
 * PortraitEventReceiver is registered on the bus for five portrait actions and, like the
 * presenter, released in onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.album.PortraitContract;
import com.nd.module_cloudalbum.ui.album.presenter.PortraitPresenter;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.module_cloudalbum.ui.widget.LoadingView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 自己的头像相册: 当前头像与它的点赞者, 历次头像 (照片列表), 换头像 (选图, 裁剪, 上传).
 */
public class CloudalbumPortraitActivity extends AppCompatActivity implements PortraitContract.PortraitView, View.OnClickListener {

    /**
     * Request codes for the picker and the crop step.
     */
    private static final int REQUEST_PICK = 20;
    private static final int REQUEST_CROP = 21;

    /**
     * Set by showPortrait, possibly to null; loadAdmirers reads it.
     */
    PhotoExt currentPhoto;
    LoadingView loadingView;
    /**
     * These fields are package-private, so classes in this package that get this activity, such as
     * the receiver and image listener, can reach them.
     */
    boolean needsRefresh;
    private PortraitPresenter presenter;
    private AlbumOwner owner;
    private Album album;
    private int albumPosition;
    private PhotoView photoView;
    private TextView likersView;
    private PortraitEventReceiver eventReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_portrait);
        Intent intent = getIntent();
        owner = AlbumOwner.build(intent.getStringExtra("cloudalbum_key_owner_uri"), intent.getStringExtra("cloudalbum_key_owner_type"));
        album = intent.getParcelableExtra("album");
        // -1 when the caller gave no position; it is passed back in the result and on to the photo
        // list.
        albumPosition = intent.getIntExtra("album_position", -1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without an album the title falls back to the plain portrait label.
        toolbar.setTitle(album == null ? getString(R.string.cloudalbum_portrait) : NetworkUtils.toText(album.getTitle()));
        setSupportActionBar(toolbar);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        loadingView = (LoadingView) findViewById(R.id.pb);
        likersView = (TextView) findViewById(R.id.tv_likers);
        findViewById(R.id.tv_change_portrait).setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);
        presenter = new PortraitPresenter(this);
        eventReceiver = new PortraitEventReceiver(this);
        EventBus.registerReceiver(eventReceiver, new String[]{"action_refresh_portrait", "action_add_portrait", "action_delete_portrait", "action_ispraise_portrait", "action_download_portrait"});
        loadPortraitData();
        presenter.loadTaskStatus();
    }

    void loadPortraitData() {
        presenter.loadPortrait();
    }

    void loadAdmirers() {
        // Praisers can only be asked for once a portrait with a photo has arrived.
        if (currentPhoto != null && currentPhoto.getPhoto() != null) {
            presenter.loadPraiseUsers(currentPhoto.getPhoto().getPhotoId());
        }
    }

    /** A new portrait: the album list behind this screen refreshes, and the selfie task may have changed. */
    void refreshPresenter() {
        // Tells the caller to reload its album list and which position changed, then asks for the
        // task status again.
        Intent data = new Intent();
        data.putExtra("refreshAlbumList", true);
        data.putExtra("album_position", albumPosition);
        setResult(RESULT_OK, data);
        presenter.loadTaskStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change_portrait) {
            PhotoPickerActivity.startWithConfig(this, REQUEST_PICK, new PickerConfig.Builder().setMaxCount(1).setNeedOriginal(false).setShowCamera(true).setVideo(false).setDoneTextRes(R.string.cloudalbum_select).build());
        } else if (v.getId() == R.id.tv_history && album != null) {
            Intent intent = new Intent(this, CloudalbumlPhotoListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type", owner.getType());
            intent.putExtra("album", album);
            intent.putExtra("album_position", albumPosition);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                // Only the first picked path goes to crop; 1111 and REQUEST_CROP are passed to
                // CloudalbumUCropActivity.start.
                CloudalbumUCropActivity.start(this, result.getPathList().get(0), 1111, REQUEST_CROP);
            }
        }
    }

    @Override
    public AlbumOwner getOwner() {
        return owner;
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showPortrait(PhotoExt portrait) {
        currentPhoto = portrait;
        // The portrait is stored even when empty, but only one with an image source is displayed
        // and gets its praisers loaded.
        if (portrait != null && portrait.getPhoto() != null && portrait.getPhoto().getImage() != null) {
            ImageDisplayUtils.displayImage(photoView, NetworkUtils.getImageUrl(portrait.getPhoto().getImage().getSrc(), NetworkUtils.DEFAULT_SIZE), new PortraitImageLoadListener(this));
            loadAdmirers();
        }
    }

    @Override
    public void showPraiseCount(int count) {
        // The count is filled into the cloudalbum_praise_count string with String.format.
        likersView.setText(String.format(getString(R.string.cloudalbum_praise_count), count));
    }

    @Override
    public void showPraiseUsers(List<UserInfo> users) {
    }

    @Override
    public void showTaskStatus(ResultGetTaskStatus status) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(eventReceiver);
        presenter.unsubscribe();
    }
}
