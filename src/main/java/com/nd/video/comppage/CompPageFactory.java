/*
 * Dispatches page requests to ICompPage handlers held in a map keyed by lower-cased page name. The
 * lazily built singleton owns that map. goPage, getPage and goPageForResult each lower-case the
 * PageUri's page name, look up a handler and delegate to it. When no handler matches they do
 * nothing, and getPage returns null.
 */
package com.nd.video.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 产生 页面Component的实现类
 * 
 */
public final class CompPageFactory {

	private static CompPageFactory sInstance = null;
	/**
	 * Keys are lower-cased names, so a PageUri naming "Chat" or "chat" finds the same handler.
	 */
	private Map<String, ICompPage> mCompPages = new HashMap<String, ICompPage>();

	private CompPageFactory() {
		initCompPage();
	}

	/**
	 * 获取缓存对象
	 */
	public static CompPageFactory getInstance() {

		if (sInstance == null) {
			synchronized (CompPageFactory.class) {
				if (sInstance == null) {
					// The second null check, made under the class lock, stops two threads from
					// each building a factory.
					sInstance = new CompPageFactory();
				}
			}
		}
		return sInstance;
	}

	private void initCompPage() {
	}

	private void addCompPage(ICompPage compPage) {

		if (compPage != null) {
			if (!mCompPages.containsKey(compPage.getPageName())) {
				mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
			}
		}
	}

	/**
	 * 初始化操作
	 */
	public void init() {

	}

	public void goPage(Context context, PageUri uri) {

		ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
		if (compPage != null) {
			compPage.goPage(context, uri);
		}
	}

	public PageWrapper getPage(Context context, PageUri uri) {

		ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
		if (compPage != null) {
			return compPage.getPage(context, uri);
		}

		return null;
	}

	public void goPageForResult(PageUri uri,
			ICallBackListener callBackListener) {

		ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
		if (compPage != null) {
			compPage.goPageForResult(uri, callBackListener);
		}
	}
}
