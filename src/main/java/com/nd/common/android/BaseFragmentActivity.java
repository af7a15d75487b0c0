/*
 * Sets a fixed creation order for subclasses: initDataUponLoadXML runs before the parent onCreate,
 * and the layout from getLayoutResID is set and initComponent is called only when that ID is
 * positive. It also hides or toggles the soft keyboard through a lazily fetched
 * InputMethodManager, fades the transition of the one-argument startActivity, and offers static
 * helpers that post page start and finish local broadcasts stamped with the send time.
 */
package com.nd.common.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.video.utils.DebugUtils;

public abstract class BaseFragmentActivity extends CommonBaseCompatActivity {

	private String activityNO;

	protected InputMethodManager manager = null;

	public static final String INTENT_BROADCAST_SEND_TIME = "INTENT_BROADCAST_SEND_TIME";


	/**
	 * 预初始化数据后创建界面，布局ID有效时加载布局并初始化内部组件
	 */
	protected void onCreate(Bundle paramBundle) {
		// Runs before super.onCreate and before any layout is set, so no views exist yet; its
		// boolean result is ignored.
		initDataUponLoadXML(paramBundle);
		super.onCreate(paramBundle);

		// The tag is "Activity" followed by the creation time in milliseconds, so two activities
		// created in the same millisecond get the same tag.
		activityNO = "Activity" + System.currentTimeMillis();

		// A zero or negative ID skips both setContentView and initComponent, leaving the subclass
		// to build its UI in some other way.
		if (getLayoutResID() > 0) {
			// 加载布局
			setContentView(getLayoutResID());

			/*********************** 继承 InitComponent ***********************/
			// 初始化Activity中具体的内部界面
			initComponent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public String getActivityNO() {
		return activityNO;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/***
	 * 预初始化信息
	 * 
	 * @param paramBundle
	 */
	public boolean initDataUponLoadXML(Bundle paramBundle) {
		return true;
	}

	/**** 定义一些回调函数 ****/

	/***
	 * 请把初始化Activity内容放在这个函数中
	 */
	public abstract void initComponent();

	/***
	 * 返回Activity对应的名称，方便记住
	 * 
	 * @return
	 */
	public abstract String getThisActivityName();

	/***
	 * 获取Activity的Fragment的布局布局
	 * 
	 * @return
	 */
	public abstract int getLayoutResID();

	/***
	 * 活动中是否包含其他的内部界面
	 * 
	 * @return
	 */
	public abstract boolean hasInnerPart();


	/**
	 * 收缩键盘
	 */
	public void collapseSoftInputMethod() {
		// The manager is fetched on first use and cached in the protected field that
		// showSoftInputMethod also uses.
		if (manager == null)
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View localView = getCurrentFocus();
		// Nothing is hidden when no view has focus or the focused view has no window token; the
		// flag 2 equals InputMethodManager.HIDE_NOT_ALWAYS.
		if ((localView != null) && (localView.getWindowToken() != null))
			manager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
	}

	/**
	 * 展开键盘
	 */
	public void showSoftInputMethod(View softInputInputBotton) {
		if (manager == null)
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The given view only gates the call by having a window token; toggleSoftInput flips the
		// keyboard's state, so calling this while the keyboard is shown can hide it.
		if ((softInputInputBotton != null) && (softInputInputBotton.getWindowToken() != null))
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Only this one-argument overload gets the fade; other startActivity variants keep the
		// default transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 发送页面开始的本地广播
	 * 
	 * @param ctx
	 */
	public static void sendStartActivityBroadcast(Context ctx) {
		DebugUtils.logd("BaseFragmentActivity", "sendStartActivityBroadcast");
		// Receivers must register for this exact action string; the extra holds the send time from
		// System.currentTimeMillis().
		Intent intent = new Intent("P2PCommMainActivity:ACTION_START_PAGE");
		intent.putExtra(INTENT_BROADCAST_SEND_TIME, System.currentTimeMillis());
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

	/**
	 * 发送页面关闭的本地广播
	 * 
	 * @param ctx
	 */
	public static void sendClosedActivityBroadcast(Context ctx) {
		// The log line reads the connected and calling state from _SyncDocManager.instance, so
		// that instance and its telecom link must already exist when this is called.
		DebugUtils.logd("BaseFragmentActivity", "sendClosedActivityBroadcast,telecomLink isConnected ? "
				+ _SyncDocManager.instance.getTelecomLink().isConnected() + " , isCalling ? " + _SyncDocManager.instance.getTelecomLink().isCalling());
		Intent intent = new Intent("P2PCommMainActivity:ACTION_FINISH_PAGE");
		intent.putExtra(INTENT_BROADCAST_SEND_TIME, System.currentTimeMillis());
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

}
