/*
 * Maps the selected tab's TabData id to a page in the member container fragment: the album tab
 * goes to 0 and the member tab to 1.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.support.design.widget.TabLayout;

import com.nd.module_cloudalbum.ui.widget.tab.TabData;

class TabSelectListener implements TabLayout.OnTabSelectedListener{

    final CloudalbumGroupMemberContainerFragment fragment;

    TabSelectListener(CloudalbumGroupMemberContainerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without a TabData tag, or with an unknown id, leaves the page unchanged. Unselect
        // and reselect events do nothing.
        if (tab != null && tab.getTag() instanceof TabData) {
            String tabId = ((TabData) tab.getTag()).id;
            if ("tab_id_album".equals(tabId)) {
                fragment.switchTab(0);
            } else if ("tab_id_member".equals(tabId)) {
                fragment.switchTab(1);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
