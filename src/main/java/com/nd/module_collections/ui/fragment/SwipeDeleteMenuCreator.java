/*
 * Builds the swipe menu for each list row: one transparent button 65 dp wide that shows the delete
 * icon, which MenuItemClickListener turns into a delete.
 */
package com.nd.module_collections.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.DipConverter;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuItem;

class SwipeDeleteMenuCreator implements SwipeMenuCreator {
    final CollectionsListFragment fragment;

    SwipeDeleteMenuCreator(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        // A transparent background lets the row behind show through, so only the icon marks the
        // button.
        deleteItem.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // The width is given in dp and passed through DipConverter.dipToPx with the fragment's
        // activity to get the value setWidth receives.
        deleteItem.setWidth(DipConverter.dipToPx(fragment.getActivity(), 65.0F));
        deleteItem.setIcon(R.drawable.collections_list_swipe_menu_delete);
        menu.addMenuItem(deleteItem);
    }
}
