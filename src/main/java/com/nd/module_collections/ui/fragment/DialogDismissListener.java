/*
 * Delete-dialog cancel button: it closes the dialog without deleting anything and leaves the
 * selection as it is.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CollectionsListFragment fragment;

    DialogDismissListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
    }
}
