/*
 * Hosts an owner's album screen as two fragments stacked in one container and switches tabs by
 * hiding one and showing the other, so each tab keeps what it has loaded. Owner uri and type come
 * in as intent extras from start() and are handed to both fragments before they are added. The
 * floating button, shown only on the current user's own album, leads from the photo picker to
 * CloudalbumUploadPhotoActivity, and an upload or viewer result reloads both tabs. The bus
 * receiver and the title lookup started in onCreate are both released in onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 云相册首页: 一个所属者 (人、群或组织) 的相册, 两个页签: 相册与按天分组的时间线. 当前用户自己的首页可
 * 上传照片; 时间线上可选中照片下载或删除.
 */
public class CloudalbumMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index 0 tags the album tab and index 1 the timeline tab, in the order the tabs are added in
     * onCreate.
     */
    static final String[] TAB_IDS = new String[]{"tab_id_album", "tab_id_timeline"};
    /**
     * Keeps the picker result apart from the 1001 and 1111 results handled in onActivityResult.
     */
    private static final int REQUEST_PICK = 19;

    Toolbar toolbar;
    public TextView selectionView;
    public TextView selectedCountView;
    public View ownerActionView;
    MaterialDialog uploadDialog;
    CloudalbumMainFragment firstTabContent;
    CloudalbumTimeLineFragment secondTabContent;
    private TabLayout tabLayout;
    private String ownerUri;
    private String ownerType;
    private RefreshEventReceiver refreshReceiver;
    private Subscription titleSubscription;

    public static void start(Context context, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, CloudalbumMainActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        // Android needs FLAG_ACTIVITY_NEW_TASK when the start comes from a context that is not an
        // Activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        ownerUri = getIntent().getStringExtra("cloudalbum_key_owner_uri");
        ownerType = getIntent().getStringExtra("cloudalbum_key_owner_type");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cloudalbum_album);
        setSupportActionBar(toolbar);
        selectionView = (TextView) findViewById(R.id.tv_main_selection);
        // Both fields point at the same TextView, so text set through either one shows in the same
        // place.
        selectedCountView = selectionView;
        ownerActionView = findViewById(R.id.fab_select_photo);
        ownerActionView.setOnClickListener(this);
        // Only the owner can upload, so the button is gone on anyone else's album.
        ownerActionView.setVisibility(UserContext.isCurrentUser(ownerUri) ? View.VISIBLE : View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.cloudalbum_album).setTag(new TabData(TAB_IDS[0], getString(R.string.cloudalbum_album))));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.cloudalbum_timeline).setTag(new TabData(TAB_IDS[1], getString(R.string.cloudalbum_timeline))));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        firstTabContent = new CloudalbumMainFragment();
        firstTabContent.setOwnerUri(ownerUri);
        firstTabContent.setOwnerType(ownerType);
        secondTabContent = new CloudalbumTimeLineFragment();
        secondTabContent.setOwnerUri(ownerUri);
        secondTabContent.setOwnerType(ownerType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager brings back the old fragments in the container;
        // removing them first keeps the fresh pair below from being stacked on top of them.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.container) {
                    transaction.remove(restored);
                }
            }
        }
        // Both fragments are added in one transaction with the timeline hidden, so only the album
        // tab is visible at first.
        transaction
                .add(R.id.container, firstTabContent)
                .add(R.id.container, secondTabContent)
                .hide(secondTabContent)
                .commit();
        // The first tab added is selected before the listener is attached, so no selection
        // callback arrives for it; this call sets the initial state directly.
        onFirstTabSelected();
        refreshReceiver = new RefreshEventReceiver(this);
        EventBus.registerReceiver(refreshReceiver, new String[]{"action_refresh_main", "action_upload_photo_success"});
        // Only user owners get a looked-up title; the lookup runs on the io scheduler, delivers on
        // the main thread, and is kept so onDestroy can unsubscribe.
        if (AlbumOwner.OWNER_TYPE_USER.equals(ownerType)) {
            titleSubscription = Observable.create(new UserByIdOnSubscribe(this, ownerUri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserTitleSubscriber(this, ownerUri));
        }
    }

    void onFirstTabSelected() {
        // Closes the timeline's operation popup before the timeline is hidden.
        secondTabContent.hideOperationPopup();
        getSupportFragmentManager().beginTransaction().hide(secondTabContent).show(firstTabContent).commit();
        selectionView.setVisibility(View.GONE);
    }

    void onSecondTabSelected() {
        getSupportFragmentManager().beginTransaction().hide(firstTabContent).show(secondTabContent).commit();
        // The selection text is reset to the select label every time the timeline is shown.
        selectionView.setText(R.string.cloudalbum_select);
        selectionView.setVisibility(View.VISIBLE);
    }

    /** While photos are being chosen on the timeline the tabs stay where they are. */
    public void setSelectMode(boolean selecting) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Reaches each tab view under the TabLayout's first child and enables or disables it.
            View tab = ((android.view.ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            if (tab != null) {
                tab.setEnabled(!selecting);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_select_photo) {
            // Single photo, camera allowed, no video and no original, so the result holds at most
            // one path.
            PhotoPickerActivity.startWithConfig(this, REQUEST_PICK, new PickerConfig.Builder().setMaxCount(1).setNeedOriginal(false).setShowCamera(true).setVideo(false).setDoneTextRes(R.string.cloudalbum_select).build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored for every request code, including 1001 and 1111.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                Intent upload = new Intent(this, CloudalbumUploadPhotoActivity.class);
                upload.putExtra("cloudalbum_key_owner_uri", ownerUri);
                upload.putExtra("cloudalbum_key_owner_type", ownerType);
                upload.putExtra("imagePath", result.getPathList().get(0));
                // The upload screen gets a copy of the albums the album tab currently holds.
                upload.putParcelableArrayListExtra("dataList", new java.util.ArrayList<>(firstTabContent.getAlbums()));
                startActivityForResult(upload, 1001);
            }
        } else if (requestCode == 1001 || requestCode == 1111) {
            firstTabContent.onRefresh();
            secondTabContent.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(refreshReceiver);
        if (titleSubscription != null) {
            titleSubscription.unsubscribe();
        }
    }
}
