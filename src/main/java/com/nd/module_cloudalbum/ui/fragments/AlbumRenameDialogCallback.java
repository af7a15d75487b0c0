/*
 * Handles the two buttons of the rename-album dialog. The positive button checks the trimmed name,
 * shows a tip in the fragment's renameTipView when it is empty, and otherwise asks the presenter
 * to rename the bound album. If no album is bound it shows a failure toast instead. The negative
 * button dismisses the dialog.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

class AlbumRenameDialogCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumMainFragment fragment;
    final EmotionAppcompatEditText editText;
    final Album album;

    AlbumRenameDialogCallback(CloudalbumMainFragment fragmentIn, EmotionAppcompatEditText editTextIn, Album albumIn) {
        this.fragment = fragmentIn;
        this.editText = editTextIn;
        this.album = albumIn;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        this.fragment.renameTipView.setVisibility(8);
        this.fragment.renameTipView.setText("");
        // Whitespace-only names trim to "" and get the same tip string that the create dialog
        // uses.
        if (TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.fragment.renameTipView.setVisibility(0);
            this.fragment.renameTipView.setText(R.string.cloudalbum_add_album_tips);
        } else {
            // With no album bound there is nothing to rename, so the user sees a failure toast and
            // the presenter is not called.
            if (album != null) {
                this.fragment.presenter.renameAlbum(album, this.editText.getText().toString().trim(), null);
            } else {
                ToastUtil.show(fragment.getActivity(), R.string.cloudalbum_rename_album_failure);
            }
        }

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
