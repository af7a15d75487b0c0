/*
 * Switches the group container between its two tabs. A tab tagged with TabData id
 * "tab_id_timeline" shows the timeline, and any other tab, untagged ones included, shows the
 * albums. Unselecting and reselecting a tab do nothing.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.support.design.widget.TabLayout;

import com.nd.module_cloudalbum.ui.widget.tab.TabData;

class GroupTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final CloudalbumGroupContainerFragment fragment;

    GroupTabSelectedListener(CloudalbumGroupContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getTag() instanceof TabData && "tab_id_timeline".equals(((TabData) tab.getTag()).id)) {
            fragment.showTimeLineTab();
        } else {
            fragment.showAlbumTab();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
