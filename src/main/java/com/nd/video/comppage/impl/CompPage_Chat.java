/*
 * Handles the "chat" page: getPage answers with a wrapper naming an activity class in another
 * module, while goPage and goPageForResult do nothing.
 */
package com.nd.video.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_Chat extends CompPage_Base {

	private static final String PAGE_CHAT = "chat";

	@Override
	public String getPageName() {

		return PAGE_CHAT;
	}

	@Override
	public void goPage(Context context, PageUri uri) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		return new PageWrapper(
				"com.nd.module_im.im.activity.ChatActivity_OtherModule");
	}
}
