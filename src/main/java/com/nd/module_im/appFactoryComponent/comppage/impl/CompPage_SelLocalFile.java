/*
 * Opens the file explorer for a result. The explorer is started from the callback's activity with
 * its request code, so the chosen paths arrive in that activity; URI parameters are ignored.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 选本机文件, 结果 paths 为所选文件的路径
 */
public class CompPage_SelLocalFile extends CompPage_Base {
    private static final String PAGE_NAME = "sel_local_file";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        FileExplorerActivity.start(callBackListener.getActivityContext(), callBackListener.getRequestCode());
    }
}
