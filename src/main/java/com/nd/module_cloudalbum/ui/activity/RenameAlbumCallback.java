/*
 * Handles the rename-album dialog for the photo list activity. The positive button clears the tips
 * view and shows the add-album tip if the trimmed input is empty. Otherwise it asks the presenter
 * to rename the captured album to the trimmed text, or shows a failure toast when no album was
 * supplied. The negative button dismisses the dialog.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

/**
 * Callback used to handle rename operation of photo list activity.
 */
class RenameAlbumCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumlPhotoListActivity activity;
    final EmotionAppcompatEditText input;
    /**
     * The album is fixed at construction, so the rename targets the album that was current when
     * the callback was built.
     */
    final Album album;

    RenameAlbumCallback(CloudalbumlPhotoListActivity activity,
            EmotionAppcompatEditText input,
            Album album) {
        this.activity = activity;
        this.input = input;
        this.album = album;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.tipsView.setVisibility(View.GONE);
        activity.tipsView.setText("");
        if (TextUtils.isEmpty(input.getText()
                .toString()
                .trim())) {
            activity.tipsView.setVisibility(View.VISIBLE);
            activity.tipsView.setText(R.string.cloudalbum_add_album_tips);
        }else{
            if (album != null){
                // Unlike AddAlbumCallback, this sends the trimmed text, so an input of "  Trip "
                // becomes "Trip".
                activity.presenter.renameAlbum(album,input.getText().toString().trim(),null);
            }else{
                ToastUtil.show(activity,R.string.cloudalbum_rename_album_failure);
            }

        }
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
