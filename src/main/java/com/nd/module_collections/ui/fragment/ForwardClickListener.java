/*
 * Forward option in the options dialog: it closes the dialog and then passes the selected favorite
 * and the fragment's activity to favoriteHandler.forward.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final CollectionsListFragment fragment;

    ForwardClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.optionsDialog.dismiss();
        fragment.favoriteHandler.forward(fragment.getActivity(), fragment.favorites.get(fragment.selectedPosition));

    }
}
