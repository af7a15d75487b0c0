/*
 * Gives every page no-op defaults, so each page class overrides only the modes it supports. A page
 * asked for an unsupported mode does nothing, and getPage returns null.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.ICompPage;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 页面的缺省: 打开时什么也不做, 不给出页面, 不回结果; 各页面只重写它支持的
 */
public abstract class CompPage_Base implements ICompPage {
    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
