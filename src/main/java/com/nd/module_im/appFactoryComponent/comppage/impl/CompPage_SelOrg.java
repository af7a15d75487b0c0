/*
 * Opens SelOrgActivity to choose departments or people, either as a plain screen through goPage or
 * for a result through goPageForResult; URI parameters are ignored in both modes.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.mycontact.activity.SelOrgActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 选组织: 登录用户所在组织的部门与人中选, 结果 nodeId 与 nodeName 为所选部门, uids 为所选的人
 */
public class CompPage_SelOrg extends CompPage_Base {
    private static final String PAGE_NAME = "sel_org";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Started without a request code, so no selection is returned to the caller.
        ActivityUtil.startActivity(context, new Intent(context, SelOrgActivity.class));
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        // Started from the callback's activity with its request code, so the result comes back to
        // that activity.
        activity.startActivityForResult(new Intent(activity, SelOrgActivity.class), callBackListener.getRequestCode());
    }
}
