/*
 * Button callback for the delete-album confirmation: confirming passes the captured album's id to
 * the fragment's presenter, while cancelling only runs the base behaviour.
 */
package com.nd.module_cloudalbum.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.bean.Album;

class AlbumDeleteDialogCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumMainFragment fragment;
    final Album album;

    AlbumDeleteDialogCallback(CloudalbumMainFragment fragmentIn, Album albumIn) {
        this.fragment = fragmentIn;
        this.album = albumIn;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The album is fixed when the callback is built, so the dialog always deletes the album it
        // was created for.
        this.fragment.presenter.deleteAlbum(this.album.getAlbumId());
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
