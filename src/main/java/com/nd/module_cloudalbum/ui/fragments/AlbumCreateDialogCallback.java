/*
 * Handles the two buttons of the create-album dialog: the positive button checks the entered name
 * and either shows a tip in the fragment's createTipView or hands the name to the fragment's
 * presenter to create the album. The negative button only dismisses the dialog.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;

class AlbumCreateDialogCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumMainFragment fragment;
    final EmotionAppcompatEditText editText;

    AlbumCreateDialogCallback(CloudalbumMainFragment fragmentIn, EmotionAppcompatEditText editTextIn) {
        this.fragment = fragmentIn;
        this.editText = editTextIn;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The tip is hidden (View.GONE) and cleared first, so a message from an earlier empty
        // attempt does not stay on screen after a valid name is entered.
        this.fragment.createTipView.setVisibility(8);
        this.fragment.createTipView.setText("");
        // A name made only of spaces, such as "   ", trims to "" and so shows the tip instead of
        // creating an album.
        if (TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.fragment.createTipView.setVisibility(0);
            this.fragment.createTipView.setText(R.string.cloudalbum_add_album_tips);
        } else {
            // The trimmed text is both checked and sent, as in renaming.
            this.fragment.presenter.createAlbum(this.editText.getText().toString().trim());
        }

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
