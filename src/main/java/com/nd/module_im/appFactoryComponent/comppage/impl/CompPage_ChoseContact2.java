/*
 * Starts the second version of single-contact selection for a result, passing only an optional
 * title read from the page URI.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * 组件服接口
 */
public class CompPage_ChoseContact2 extends CompPage_Base {
    
    private static final String PAGE_CONTACT_CHOOSE2 = "contact_choose_v2";
    /**
     * 标题
     */
    private static final String PARAM_TITLE = "title";

    
    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE2;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener compCallAPI) {
        // The title stays null when the URI has no parameters or has no title key, and that null
        // is passed on unchanged.
        String title = null;
        Map<String, String> params = uri.getParam();
        if (params != null && !params.isEmpty()){
            title = params.get(PARAM_TITLE);
        }
        //need context is activity
        Activity context = compCallAPI.getActivityContext();
        SelectContactManager.startSelectContactActivity2(context, compCallAPI.getRequestCode(), title);
    }
}
