package com.nd.module_cloudalbum.ui.fragments.group;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;

class GroupNameDialogCallback extends MaterialDialog.ButtonCallback {

    final EmotionAppcompatEditText text;
    final CloudalbumGroupMainAlbumFragment fragment;
    GroupNameDialogCallback(CloudalbumGroupMainAlbumFragment owner, EmotionAppcompatEditText text1) {
        fragment = owner;
        text = text1;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Resets the tip before validating so an earlier error does not linger.
        fragment.createErrorTips.setVisibility(View.GONE);
        fragment.createErrorTips.setText("");
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            fragment.createErrorTips.setVisibility(View.VISIBLE);
            fragment.createErrorTips.setText(R.string.cloudalbum_add_album_tips);
        } else {
            // Emptiness is checked on the trimmed text, and the trimmed text is passed on, so
            // leading and trailing spaces do not stay in the new album name.
            fragment.presenter.createAlbum(text.getText().toString().trim());
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
