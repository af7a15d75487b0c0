/*
 * Opens the contact picker limited to groups and hands the choice back to the caller's activity
 * through startActivityForResult with the callback's request code.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Intent;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;

/**
 * 选一个群, 结果 contactId 为 gid, contactType 为 2
 */
public class CompPage_ChoseGroups extends CompPage_Base {
    private static final String PAGE_NAME = "chose_groups";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        ArrayList<ISearchType> types = new ArrayList<>();
        // Groups are the only search type, and SelectContactManager.OnChooseGroupClick2 is the
        // handler class given to them.
        types.add(new GroupType(SelectContactManager.OnChooseGroupClick2.class));
        Intent intent = new Intent(callBackListener.getActivityContext(), SelectContactActivity.class)
                .putExtra("sub_search_type", types)
                .putExtra(SelectContactManager.EXTRA_KEY_TITLE, pageUri.getParam() == null ? null : pageUri.getParam().get("title"));
        callBackListener.getActivityContext().startActivityForResult(intent, callBackListener.getRequestCode());
    }
}
