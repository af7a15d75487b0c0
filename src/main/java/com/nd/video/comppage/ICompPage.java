/*
 * One page of a component, matched by getPageName. The page can be opened directly, returned as a
 * PageWrapper for embedding, or opened with a callback for its result.
 */
package com.nd.video.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 组件的一个页面
 */
public interface ICompPage {

    String getPageName();

    void goPage(Context context, PageUri uri);

    PageWrapper getPage(Context context, PageUri uri);

    void goPageForResult(PageUri uri, ICallBackListener callbackListener);
}
