/*
 * Plugs the enroll module into the AppFactory component system, forwarding each lifecycle, page
 * and event call to EnrollLaunchUtil. Setup is split between onInit and the event registration in
 * afterInit; onDestroy hands teardown to EnrollLaunchUtil.destroy.
 */
package com.nd.hy.android.enroll;

import android.content.Context;

import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 报名组件：页面 enroll、enrollinfo、enrolltest，报名入口与状态的事件
 */
public class EnrollComponent extends ComponentBase {

    @Override
    public void onInit() {
        EnrollLaunchUtil.onInit(getContext(), this, false);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Each start of the program registers the events with its own AppFactory; afterInit's
        // once-per-process guard would leave a restarted program without them.
        EnrollLaunchUtil.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        EnrollLaunchUtil.destroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        EnrollLaunchUtil.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The component passes itself along with the context and page URI.
        return EnrollLaunchUtil.getPage(context, pageUri, this);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        // EnrollLaunchUtil sees every event first; the caller still receives only the base class
        // result.
        EnrollLaunchUtil.receiveEvent(context, event, param);
        return super.receiveEvent(context, event, param);
    }
}
