/*
 * Contract for one IM page. getPageName is the name the page is found by, and the other three
 * methods open the page, return a PageWrapper for it, or open it so a result reaches the
 * callback's activity.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * IM 组件的一个页面(cmp://com.nd.social.im/页面名)
 */
public interface ICompPage {
    String getPageName();

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);
}
