/*
 * Long press enters edit mode and records the pressed row as selectedPosition. It uses the same
 * one-row offset as the tap handler, and returning true consumes the event so no item click
 * follows.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CollectionsListFragment fragment;

    ItemLongClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.enterEditMode();
        int index = position - 1;
        fragment.selectedPosition = index;
        return true;
    }
}
