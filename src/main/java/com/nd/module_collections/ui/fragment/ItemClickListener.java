/*
 * Handles taps on list rows. In edit mode it keeps at most one favorite checked and enables the
 * edit button only while something is checked. Outside edit mode it passes the tap to the row's
 * content view.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionsListFragment fragment;

    ItemClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts one leading row ahead of the favorites, so position 3 maps to
        // favorites index 2.
        int index = position - 1;
        if (fragment.adapter.editMode) {
            // Tapping the checked item unchecks it and clears selectedPosition. The edit button is
            // disabled once checkedItems is empty.
            if (fragment.favorites.get(index).isChecked) {
                fragment.favorites.get(index).isChecked = false;
                fragment.selectedPosition = -1;

                fragment.checkedItems.remove(Integer.valueOf(index));
                if (fragment.checkedItems.size() == 0) {
                    fragment.editButton.setClickable(false);
                }
            } else {
                // Checking a new item unchecks the previous one, so one selection remains. For
                // example, with index 1 selected, tapping index 4 unchecks item 1, leaves
                // checkedItems holding only 4, and sets selectedPosition to 4.
                fragment.favorites.get(index).isChecked = true;
                if (fragment.selectedPosition > -1) {
                    fragment.favorites.get(fragment.selectedPosition).isChecked = false;
                }
                if (fragment.checkedItems.size() == 0) {
                    fragment.editButton.setClickable(true);
                }
                fragment.checkedItems.put(index, fragment.favorites.get(index));
                // When selectedPosition is -1 this remove finds no key and changes nothing.
                fragment.checkedItems.remove(Integer.valueOf(fragment.selectedPosition));
                fragment.selectedPosition = index;
            }
            fragment.adapter.setData(fragment.favorites);
            fragment.adapter.notifyDataSetChanged();
        } else if (view instanceof SwipeMenuLayout) {
            // Outside edit mode each row is a SwipeMenuLayout. Its inner content view gets the
            // fragment and the data index to handle the click.
            ICollectionListItem itemView = (ICollectionListItem) ((SwipeMenuLayout) view).getContentView();
            itemView.setClickListener(fragment, index);
        }
    }
}
