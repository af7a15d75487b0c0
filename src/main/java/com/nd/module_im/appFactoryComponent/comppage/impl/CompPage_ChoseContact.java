/*
 * Handles single-contact selection for a result. It reads two optional URI parameters, whether to
 * show the virtual organisation and the screen title, then opens the selection screen on the
 * caller's activity with the caller's request code.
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
public class CompPage_ChoseContact extends CompPage_Base {

    /**
     * 单选(联系人) Uri
     */
    private static final String PAGE_CONTACT_CHOOSE = "contact_choose";

    /**
     * Parameter key that the multi-contact page also reads. Only the exact value VORG_GONE hides
     * the virtual organisation; "1", any other value or no value keeps it shown.
     */
    public static final String PARAM_SHOW_VORG = "showVOrg";

    public static final String VORG_GONE = "0";
    public static final String VORG_SHOW = "1";

    private static final String PARAM_TITLE = "title";

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener compCallAPI) {
        // Defaults apply when the URI has no parameters: the virtual organisation is shown and the
        // title is null. For example, showVOrg=0&title=Pick gives false and "Pick".
        boolean showVOrg = true;
        String title = null;
        Map<String, String> params = uri.getParam();
        if (params != null && !params.isEmpty()) {
            String showVOrgString = params.get(PARAM_SHOW_VORG);
            if (VORG_GONE.equals(showVOrgString)) {
                showVOrg = false;
            }
            if (params.containsKey(PARAM_TITLE)){
                title = params.get(PARAM_TITLE);
            }
        }
        //need context is activity
        Activity context = compCallAPI.getActivityContext();
        // The chosen contact comes back to the caller's activity under getRequestCode(), so the
        // caller can match it to this request.
        SelectContactManager.startSelectContactActivity(context, compCallAPI.getRequestCode(), showVOrg, title);
    }
}
