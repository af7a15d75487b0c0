/*
 * Options-dialog confirm button: it clears the fragment's selection and then dismisses the options
 * dialog.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final CollectionsListFragment fragment;

    DialogConfirmListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearSelection();
        fragment.optionsDialog.dismiss();
    }
}
