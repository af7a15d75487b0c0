/*
 * FragmentStatePagerAdapter over a fragment list supplied by the caller. notifyDataSetChanged arms
 * refreshCount with the page count, and getItemPosition spends it by answering POSITION_NONE, so
 * the pager drops and recreates those pages instead of keeping them.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ProfoliosPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private int refreshCount = 0;

    public ProfoliosPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before calling super, because super triggers the getItemPosition
        // queries that consume it.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if(refreshCount > 0){
            // Example: with 3 fragments, the next three position queries return POSITION_NONE, and
            // later ones fall back to the default answer.
            refreshCount--;
            return POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }
}
