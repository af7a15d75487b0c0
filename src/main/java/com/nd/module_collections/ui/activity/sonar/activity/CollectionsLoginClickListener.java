/*
 * Forwards any click on the view it is set on to the login activity's onLoginClick.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.view.View;

/**
 * 登录界面按钮点击监听器
 */
class CollectionsLoginClickListener implements View.OnClickListener {
	private final CollectionsLoginActivityForSonar activity;

	CollectionsLoginClickListener(CollectionsLoginActivityForSonar activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not inspected, so one instance can serve several buttons.
		activity.onLoginClick();
	}
}
