/*
 * Delete-dialog confirm button. It deletes the favorite at the fragment's selectedPosition through
 * favoriteHandler and then closes the dialog.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CollectionsListFragment fragment;

    DeleteClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition must be a valid index here; -1 would make favorites.get throw.
        fragment.favoriteHandler.delete(fragment.favorites.get(fragment.selectedPosition));
        fragment.deleteDialog.dismiss();
    }
}
