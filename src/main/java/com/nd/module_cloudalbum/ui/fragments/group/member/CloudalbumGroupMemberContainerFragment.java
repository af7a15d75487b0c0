/*
 * Hosts two child fragments, the member's albums and the member list, behind a two-tab TabLayout
 * and switches between them by hiding and showing. The owner uri and type are copied into each
 * child when it is created, and the current tab index is saved in onSaveInstanceState and read
 * back in initFragments.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudalbumGroupMemberContainerFragment extends CloudalbumAbsFragment {
    /**
     * Indexed by tab position: 0 tags the album fragment and 1 the member list, matching the keys
     * of fragmentMap.
     */
    public final static String[] TAGS = new String[] {"albumFrag", "memberFrag"};
    private CloudalbumGroupMemberAlbumFragment albumFragment;
    private CloudalbumGroupMemberListFragment memberFragment;
    private TabLayout tabLayout;
    private int currentIndex = 0;
    /**
     * Maps tab index to child fragment; initFragments fills it and switchTab looks children up
     * here.
     */
    private ArrayMap<Integer, Fragment> fragmentMap = new ArrayMap<>();
    private List<TabData> tabDataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.cloudalbum_fragment_group_member_container, null);
        initFragments(savedInstanceState);
        initTabs(layout);
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("bundlekey_position", currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化fragments
     */
    private void initFragments(Bundle extras) {
        // The child fields start null on a new instance, so new children are created even when a
        // saved index is restored.
        if (extras != null && extras.containsKey("bundlekey_position")) {
            currentIndex = extras.getInt("bundlekey_position");
        }
        if (albumFragment == null) {
            albumFragment = new CloudalbumGroupMemberAlbumFragment();
            albumFragment.setOwnerUri(ownerUri);
            albumFragment.setOwnerType(ownerType);
        }
        fragmentMap.put(0, albumFragment);
        if (memberFragment == null) {
            memberFragment = new CloudalbumGroupMemberListFragment();
            memberFragment.setOwnerUri(ownerUri);
            memberFragment.setOwnerType(ownerType);
        }
        fragmentMap.put(1, memberFragment);
        // replace clears R.id.container and adds only the current tab's child; the other child is
        // added by switchTab the first time its tab is selected.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragmentMap.get(currentIndex), TAGS[currentIndex]).commit();
    }

    /**
     * 创建Tab
     */
    private void initTabs(View layout) {
        tabDataList.clear();
        tabDataList.add(new TabData("tab_id_album", getString(R.string.cloudalbum_member_all_album)));
        tabDataList.add(new TabData("tab_id_member", getString(R.string.cloudalbum_members)));
        tabLayout = (TabLayout) layout.findViewById(R.id.tabs);
        Iterator<TabData> iter = tabDataList.iterator();
        tabLayout.removeAllTabs();
        while (iter.hasNext()) {
            TabData tab = iter.next();
            TabLayout.Tab tabItem = tabLayout.newTab().setText(tab.title);
            tabItem.setTag(tab);
            tabLayout.addTab(tabItem);
        }
        // The saved tab is selected before the listener is set, so this selection does not call
        // switchTab.
        tabLayout.getTabAt(currentIndex).select();
        tabLayout.setOnTabSelectedListener(new TabSelectListener(this));
    }

    /**
     * 切换Fragment
     */
    void switchTab(int newIndex) {
        if (newIndex == currentIndex) {
            return;
        }
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.hide(fragmentMap.get(currentIndex));
        Fragment fragment = fragmentMap.get(newIndex);
        // A child is added only on its first visit and shown on later ones, keeping its views and
        // loaded data; e.g. starting on tab 0, choosing tab 1 adds the member list, and going back
        // shows the hidden album grid.
        if (fragment.isAdded()) {
            trans.show(fragment).commit();
        } else {
            trans.add(R.id.container, fragment, TAGS[newIndex]).commit();
        }
        currentIndex = newIndex;
    }
}
