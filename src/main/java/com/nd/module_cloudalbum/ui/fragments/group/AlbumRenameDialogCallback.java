/*
 * Handles the buttons of a rename dialog for one album, reading the new name from an edit text and
 * reporting an empty name in the fragment's renameErrorTips view instead of calling the presenter.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

class AlbumRenameDialogCallback extends MaterialDialog.ButtonCallback {

    final CloudalbumGroupMainAlbumFragment fragment;
    final EmotionAppcompatEditText text;
    final Album album;

    AlbumRenameDialogCallback(CloudalbumGroupMainAlbumFragment owner, final EmotionAppcompatEditText editText, Album album1) {
        fragment = owner;
        text = editText;
        album = album1;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The tip is cleared first so an error from an earlier attempt does not stay visible once
        // a valid name is entered.
        fragment.renameErrorTips.setVisibility(View.GONE);
        fragment.renameErrorTips.setText("");
        // A name made only of spaces counts as empty, since the check runs on the trimmed text;
        // the same trimmed text is what the presenter receives.
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            fragment.renameErrorTips.setVisibility(View.VISIBLE);
            fragment.renameErrorTips.setText(R.string.cloudalbum_add_album_tips);
        } else {
            if (album != null) {
                fragment.presenter.renameAlbum(album, text.getText().toString().trim(), null);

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
