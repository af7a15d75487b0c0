/*
 * Serves the fragments for a view pager from a list of maps, where the first entry of the map at
 * each position supplies that page's fragment. The pager calls getCount and getItem, while
 * updateFragment swaps the fragment stored under a key. The adapter keeps the caller's list itself
 * rather than a copy, so changes made through either side are shared.
 */
package com.nd.android.backpacksystem.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * Pager适配器
 */
class BackpackFragmentAdapter extends FragmentPagerAdapter {
	
	private List<Map<String, Fragment>> fragmentList;
	
	public BackpackFragmentAdapter(FragmentManager fm, List<Map<String, Fragment>> list) {
		super(fm);
		
		fragmentList = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		// A null or empty list gives null. Otherwise, position 1 reads the second map and returns
		// only its first entry's value, so any later entries in that map are never used.
		if(null != fragmentList && !fragmentList.isEmpty()) {
			Map<String, Fragment> map = fragmentList.get(position);
			if(null != map) {
				Iterator<Map.Entry<String, Fragment>> iterator = map.entrySet().iterator();
				if(iterator.hasNext()) {
					Map.Entry<String,Fragment> entry = iterator.next();
					fragment = entry.getValue();
				}
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
	
	public void updateFragment(String key, Fragment fragment) {
		if(null != fragmentList) {
			for(Map<String, Fragment> map : fragmentList) {
				// Only the first map that holds the key is changed, and later maps with the same
				// key keep their old fragment.
				if(map.containsKey(key)) {
					map.put(key, fragment);
					break;
				}
			}
		}
	}
}
