/*
 * Handles the buttons of an album delete confirmation: the positive button asks the owning
 * fragment's presenter to delete the album by its id, while the negative button only runs the base
 * behaviour.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.bean.Album;

class AlbumDeleteDialogCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumGroupMainAlbumFragment fragment;
    final Album album;
    AlbumDeleteDialogCallback(CloudalbumGroupMainAlbumFragment owner, final Album album1) {
        fragment = owner;
        album = album1;
    }
    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);

        fragment.presenter.deleteAlbum(album.getAlbumId());
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
