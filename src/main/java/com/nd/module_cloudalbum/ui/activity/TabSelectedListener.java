/*
 * Routes tab selections in the main album activity to its per-tab handlers by comparing the tab's
 * TabData id with the activity's TAB_IDS. Unselect and reselect do nothing.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.support.design.widget.TabLayout;

import com.nd.module_cloudalbum.ui.widget.tab.TabData;

/**
 * Listener used to handle tab selections of cloud album main activity.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final CloudalbumMainActivity activity;

    TabSelectedListener(CloudalbumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a TabData tag are ignored, and an id that matches neither of the first two
        // TAB_IDS entries also does nothing.
        if (tab == null || !(tab.getTag() instanceof TabData)) {
            return;
        }
        String id = ((TabData)tab.getTag()).id;
        if (CloudalbumMainActivity.TAB_IDS[0].equals(id)) {
            activity.onFirstTabSelected();
        } else if (CloudalbumMainActivity.TAB_IDS[1].equals(id)) {
            activity.onSecondTabSelected();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // no-op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // no-op
    }
}
