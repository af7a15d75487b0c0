/*
 * Gives page handlers no-op defaults, so a subclass overrides only the calls it serves;
 * getPageName is left for each subclass to supply.
 */
package com.nd.video.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.video.comppage.ICompPage;

/**
 * 页面Component的基类
 * 
 */
public abstract class CompPage_Base implements ICompPage {

	@Override
	public void goPage(Context context, PageUri uri) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// A null wrapper here matches what the factory returns for an unknown page.
		return null;
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener callbackListener) {

	}

}
