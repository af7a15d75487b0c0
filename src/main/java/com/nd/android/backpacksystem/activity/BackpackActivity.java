/*
 * Hosts the backpack screen: a two-page ViewPager with MybagFragment on one page and
 * ItemLogFragment on the other, and the page order is reversed for right-to-left languages. A
 * SwitchView tab bar and the pager keep each other in sync. Tab taps call setCurrentItem, and page
 * selections flip the tab through mPageChangeListener. The item log is refreshed only the first
 * time its page is selected. onAttach lets fragments re-created by the fragment manager replace
 * the held references and the adapter entries. onDestroy stops audio playback and clears the
 * shared BackpackSystemData.
 */
package com.nd.android.backpacksystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.ItemLogFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.widget.SwitchView;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackpackActivity extends SocialBaseCompatActivity implements BasePullToRefreshFragment.OnRefreshListener, OnFragmentListener{

	private ViewPager mViewPager;
	private SwitchView switchView;
	private BackpackFragmentAdapter mAdapter;
	private MybagFragment mybagFragment;
	private ItemLogFragment itemLogFragment;
	/**
	 * When false, the next onPageSelected call is swallowed and the flag goes back to true.
	 * initView sets it false only in RTL, just before jumping to page 1.
	 */
	private boolean mbInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_backpack);
		// Clears the window background, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(null);
		initView();
	}

	private void initView() {
		//back
		String isNeed = getIntent().getStringExtra("key_need_back_button");
		// The back button is hidden only when the intent carries "noneed", which
		// BackpackComponent.getPage sets for the embedded main page. In every other case it
		// finishes the activity.
		if ("noneed".equals(isNeed)) {
			findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

		//invalid
		View rightView = findViewById(R.id.btnHeaderRight);
		ComponentBase component = AppFactory.instance().getComponent("com.nd.social.backpack");
		boolean showInvalidItemList = false;
		if (component != null) {
			// A missing component or property keeps showInvalidItemList false, so the
			// invalid-items button stays hidden. Its click listener is attached either way.
			showInvalidItemList = component.getPropertyBool("showInvalidItemList", false);
		}
		if (showInvalidItemList) {
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setVisibility(View.GONE);
		}
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(BackpackActivity.this, InvalidActivity.class));
			}
		});

		switchView = (SwitchView) findViewById(R.id.bp_switch_view);
		switchView.setLeftTabText(getString(R.string.bp_header_tab_my_gift));
		switchView.setRightTabText(getString(R.string.bp_header_tab_backpack));
		switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {

			@Override
			public void onCheck(SwitchView sv, SwitchView.Side side) {
				// The tab side maps straight to a pager index (LEFT=0, RIGHT=1), whatever the
				// language direction. In RTL, index 0 holds ItemLogFragment.
				if (side == SwitchView.Side.LEFT) {
					mViewPager.setCurrentItem(0);
				} else if (side == SwitchView.Side.RIGHT) {
					mViewPager.setCurrentItem(1);
				}
			}
		});

		// Keeps any fragment already set, for example by onAttach, instead of creating a second
		// instance.
		if (mybagFragment == null) {
			mybagFragment = MybagFragment.newInstance();
		}
		if (itemLogFragment == null) {
			itemLogFragment = ItemLogFragment.newInstance(false);
		}
		// Each page is a one-entry map keyed by the fragment's FRAGMENT_KEY, so updateFragment can
		// later replace it by id. In LTR the order is [MybagFragment, ItemLogFragment]; in RTL it
		// is the reverse.
		List<Map<String, Fragment>> list = new ArrayList<Map<String, Fragment>>(2);

		if (CommUtil.isRtlLanguage(this)) {
			Map<String, Fragment> map = new HashMap<String, Fragment>();
			map.put(ItemLogFragment.FRAGMENT_KEY, itemLogFragment);
			list.add(map);
			map = new HashMap<String, Fragment>();
			map.put(MybagFragment.FRAGMENT_KEY, mybagFragment);
			list.add(map);
		} else {
			Map<String, Fragment> map = new HashMap<String, Fragment>();
			map.put(MybagFragment.FRAGMENT_KEY, mybagFragment);
			list.add(map);
			map = new HashMap<String, Fragment>();
			map.put(ItemLogFragment.FRAGMENT_KEY, itemLogFragment);
			list.add(map);
		}
		mAdapter = new BackpackFragmentAdapter(getSupportFragmentManager(), list);
		mViewPager = (ViewPager)findViewById(R.id.bp_viewpager);
		// The listener is set before the adapter and setCurrentItem, so the initial selection
		// already passes through it.
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mViewPager.setAdapter(mAdapter);
		 // RTL 下初始跳到第 1 页，跳过这一次 onPageSelected 的处理
		if (CommUtil.isRtlLanguage(this)) {
			mbInit = false;
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}
		// "item_list" is sent at startup in both directions because MybagFragment is the page
		// shown first: index 0 in LTR, index 1 in RTL.
		CommUtil.sendCustomEvent(this, "social_backpack_item_list");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "homePage" session begins on every resume and is ended in onPause, so each visible
		// period counts as one session.
		CommUtil.beginSession(this, "homePage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommUtil.endSession(this, "homePage");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared data, so the next screen built on BackpackSystemData starts empty.
		AudioRecordManager.stopPlayer();
		BackpackSystemData.INSTANCE.clearData();
	}

	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Held by this listener instance, so the item log is refreshed once per activity instance.
		private boolean firstLoadItemLog = true;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (!mbInit) {
				mbInit = true;
				return;
			}

			if (switchView == null) {
				return;
			}

			// Which fragment sits at the LEFT index depends on direction. RTL: LEFT is the item
			// log, so it gets initItemLog and the "giftbox" event. LTR: the same work happens in
			// the RIGHT branch, e.g. swiping to page 1 selects RIGHT and triggers the first
			// refresh.
			if (position == SwitchView.Side.LEFT.value()) {
				switchView.switching(SwitchView.Side.LEFT);
				AudioRecordManager.stopPlayer();		// 切换tab是停止播放
				if (CommUtil.isRtlLanguage(BackpackActivity.this)) {
					initItemLog();
					CommUtil.sendCustomEvent(BackpackActivity.this, "social_backpack_giftbox");
				} else {
					CommUtil.sendCustomEvent(BackpackActivity.this, "social_backpack_item_list");
				}
			} else {
				switchView.switching(SwitchView.Side.RIGHT);
				if (CommUtil.isRtlLanguage(BackpackActivity.this)) {
					CommUtil.sendCustomEvent(BackpackActivity.this, "social_backpack_item_list");
				} else {
					initItemLog();
					CommUtil.sendCustomEvent(BackpackActivity.this, "social_backpack_giftbox");
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		private void initItemLog() {
			if (firstLoadItemLog) {
				// 第一次显示礼物闪讯需要刷新显示
				Logger.d("backpack", "onPageSelected, itemLogFragment hashCode: " + itemLogFragment.hashCode());
				// The activity is passed as the refresh listener. Its three OnRefreshListener
				// callbacks below do nothing.
				itemLogFragment.onRefresh(BackpackActivity.this);
				firstLoadItemLog = false;
			}
		}
	};

	@Override
	public void onBeforeRefresh(BasePullToRefreshFragment.LoadType loadType) {

	}

	@Override
	public void onRefreshing(BasePullToRefreshFragment.LoadType loadType) {

	}

	@Override
	public void onAfterRefresh(BasePullToRefreshFragment.LoadType loadType) {

	}

	@Override
	public void onAttach(String id, Fragment fragment) {
		// Both the id and the runtime type must match before a field is replaced, so initItemLog
		// always refreshes the live fragment. Before initView runs, mAdapter is null and only the
		// fields are set. initView's null checks then reuse them.
		if (MybagFragment.FRAGMENT_KEY.equals(id) && fragment instanceof MybagFragment) {
			mybagFragment = (MybagFragment) fragment;
			Logger.d("backpack", "onAttach MybagFragment,hashCode: " + mybagFragment.hashCode());
		} else if (ItemLogFragment.FRAGMENT_KEY.equals(id) && fragment instanceof ItemLogFragment) {
			itemLogFragment = (ItemLogFragment) fragment;
			Logger.d("backpack", "onAttach itemLogFragment, hashCode: " + itemLogFragment.hashCode());
		}

		if (mAdapter != null) {
			mAdapter.updateFragment(id, fragment);
		}
	}
}
