package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 选组织: 这一版还没有
 */
public class CompPage_SelOrg extends CompPage_Base {
    private static final String PAGE_NAME = "sel_org";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * 这一版还没有该功能: 与未登记的页面一样提示
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        Toast.makeText(context, R.string.im_chat_fun_not_support_check_version, Toast.LENGTH_SHORT).show();
    }
}
