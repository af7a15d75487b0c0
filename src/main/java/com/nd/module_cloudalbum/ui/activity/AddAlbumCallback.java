/*
 * Handles the buttons of the add-album dialog for the upload photo activity. The positive button
 * first clears and hides the activity's tips view, then either shows a tip when the trimmed input
 * is empty or asks the activity's presenter to create an album. The negative button dismisses the
 * dialog.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;

/**
 * Add album callback used to handle adding album events of upload photo activity.
 */
class AddAlbumCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumUploadPhotoActivity activity;
    final EmotionAppcompatEditText input;

    AddAlbumCallback(CloudalbumUploadPhotoActivity activity, EmotionAppcompatEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The tip is reset first so that an earlier warning disappears once non-blank text is
        // entered.
        activity.tipsView.setVisibility(View.GONE);
        activity.tipsView.setText("");
        if (TextUtils.isEmpty(input.getText()
                .toString()
                .trim())) {
            activity.tipsView.setVisibility(View.VISIBLE);
            activity.tipsView.setText(R.string.cloudalbum_add_album_tips);
        } else {
            // 添加相册
            activity.presenter.createAlbum(input.getText()
                    .toString(), null);
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
