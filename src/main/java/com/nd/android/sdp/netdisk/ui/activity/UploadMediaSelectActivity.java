/*
 * Photo picker for uploads, built on the base upload chooser. It hosts an album multi-select
 * fragment, hands that fragment's selection back as the chooser's selected paths, and keeps the
 * upload button's count in step through onChange. Key presses and the up button go to the fragment
 * first, which can consume them before the activity acts.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelectFragment;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 描述：上传的照片的选择界面
 */
public class UploadMediaSelectActivity extends BaseUploadChooseActivity
        implements LocalAlbumMultiSelectFragment.FragmentInteraction,
        LocalAlbumMultiSelectFragment.OnCheckImageChange {


    /**
     * Assigned in setupFragment on both fresh start and restore; getSelectedPaths, onKeyDown,
     * onSupportNavigateUp and onChange-driven updates assume setupFragment has already run.
     */
    private LocalAlbumMultiSelectFragment mediaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.netdisk_choose_pictures);
    }

    /**
     * The stack travels under the extra key default_dentry, and the result comes back to the
     * caller's onActivityResult with the given requestCode.
     */
    public static void start(Activity activity, int requestCode, Stack<NetDiskDentry> dentryStack) {
        Intent intent = new Intent(activity, UploadMediaSelectActivity.class);
        intent.putExtra("default_dentry", dentryStack);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupFragment(Bundle savedInstanceState) {
        // Only a fresh start creates the fragment; after a restore the fragment manager has
        // recreated it, so it is looked up again by the same tag, which must match the one used in
        // replace.
        if (savedInstanceState == null) {
            mediaFragment = new LocalAlbumMultiSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaFragment, "tag").commit();

            // Caps the selection at 9 items and each file at 20 * 1024 * 1024 = 20,971,520 bytes.
            ActivityConfig config = new ActivityConfig.ActivityConfigBuilder()
                    .setImages(null)
                    .setLimitCount(9)
                    .setLimitFileSize(20 * 1024 * 1024)
                    .setStyle(R.style.NetDiskModuleTheme_ImageChoose)
                    .build();
            // Arguments are attached right after the commit call; the commit itself is carried out
            // later on the main thread, before the fragment is created.
            mediaFragment.setArguments(config.toBundle());
        } else {
            mediaFragment = (LocalAlbumMultiSelectFragment)
                    getSupportFragmentManager().findFragmentByTag("tag");
        }
        // Registered in both branches because a listener held by the fragment is not carried
        // across recreation.
        mediaFragment.setOnCheckImageChange(this);
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        return mediaFragment.getSelectedMedias();
    }

    @Override
    public int getBottomVisibility() {
        return View.GONE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets first chance at every key; the activity's default handling runs only
        // if the fragment returns false.
        return mediaFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is passed to the fragment as a back press with a null event; the activity finishes
        // only if the fragment did not handle it, and true is returned either way.
        boolean isDeal = mediaFragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        if (!isDeal) {
            finish();
        }
        return true;
    }

    @Override
    public void onChange(int selectedCount) {
        // For example a count of 3 appends (3) to the upload label, while 0 leaves the label with
        // no count.
        uploadButton.setText(getString(R.string.netdisk_upload) + (selectedCount == 0 ? "" : ("(" + selectedCount + ")")));
    }
}
